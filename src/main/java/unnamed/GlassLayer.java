/*
 * Looks up gear parts in a static three-level catalogue and draws a layered figure from them.
 * setGlassList installs the catalogue, a Vector of GlassGroup, each holding ItemBatch objects
 * whose entries are Gear; it must run before any lookup. findGlass walks group category, batch
 * type and sprite id, copyGlass clones the match into a new Gear, and the constructor fills its
 * five parts through copyGlass. drawGlass then paints those parts around a base frame taken from
 * Unit.unitImages.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Vector;

public final class GlassLayer {
    public static Bitmap[] glassIcons = new Bitmap[10];
    public static Vector glassList;
    public static Bitmap[] glassShades = glassIcons; // the same ten sheets: CCanvas.parseGameData fills them
    /**
     * One image per level record; CCanvas sizes it when the level data is parsed.
     */
    public static Bitmap[] bigImages;
    /**
     * Five slots matching the constructor's partIds rows; drawGlass takes slot 0's category to
     * choose the base image.
     */
    public Gear[] parts = new Gear[5];

    static {
        new Vector();
    }

    /**
     * Each of the first five rows of partIds holds category, type and sprite id; an unmatched row
     * leaves a null part.
     */
    public GlassLayer(short[][] partIds) {
        // Row values are narrowed to byte for category and type, so values outside -128..127 wrap;
        // partIds needs at least five rows of three.
        this.parts[0] = copyGlass((byte) partIds[0][0], (byte) partIds[0][1], partIds[0][2]);
        this.parts[1] = copyGlass((byte) partIds[1][0], (byte) partIds[1][1], partIds[1][2]);
        this.parts[2] = copyGlass((byte) partIds[2][0], (byte) partIds[2][1], partIds[2][2]);
        this.parts[3] = copyGlass((byte) partIds[3][0], (byte) partIds[3][1], partIds[3][2]);
        this.parts[4] = copyGlass((byte) partIds[4][0], (byte) partIds[4][1], partIds[4][2]);
    }

    /**
     * Searches group category, then batch type, then spriteId, and returns null on any miss.
     * glassList must be set first.
     */
    public static Gear findGlass(byte category, byte type, short spriteId) {
        Gear gear = null;
        // A missing group falls straight through to the final null.
        GlassGroup group = findGlassGroup(category);
        if (group != null) {
            int i = 0;
            ItemBatch batch = null;
            // Linear scan for the first batch whose type matches; batch is reset to null when the
            // list runs out so the check below sees a miss.
            while (true) {
                if (i >= group.batches.size()) {
                    batch = null;
                    break;
                }
                batch = (ItemBatch) group.batches.elementAt(i);
                if (batch != null && batch.type == type) {
                    break;
                }
                i++;
            }

            if (batch != null) {
                // The first entry with a matching spriteId wins; null entries are skipped.
                for (int j = 0; j < batch.entries.size(); j++) {
                    Gear entry = (Gear) batch.entries.elementAt(j);
                    if (entry != null && entry.spriteId == spriteId) {
                        gear = entry;
                        break;
                    }
                }

                if (gear != null) {
                    // Writes the category onto the stored catalogue entry itself, so later lookups
                    // see it too.
                    gear.category = category;
                    return gear;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first group with the given type, or null; glassList must already be set.
     */
    public static GlassGroup findGlassGroup(byte type) {
        for (int i = 0; i < glassList.size(); i++) {
            GlassGroup group = (GlassGroup) glassList.elementAt(i);
            if (group != null && group.type == type) {
                return group;
            }
        }
        return null;
    }

    /**
     * Replaces the whole catalogue; later lookups search the new Vector directly.
     */
    public static void setGlassList(Vector groups) {
        glassList = groups;
        GameUtil.log("GLASS SIZE= " + glassList.size());
    }

    /**
     * Builds a new Gear field by field from the matched entry; array fields such as offsetsX end
     * up as shared references, not separate arrays. Any lookup miss returns null and drops the new
     * Gear.
     */
    public static Gear copyGlass(byte category, byte type, short spriteId) {
        Gear copy = new Gear();
        Gear gear = findGlass(category, type, spriteId);
        if (gear != null) {
            copy.category = gear.category;
            copy.kind = gear.kind;
            copy.spriteId = gear.spriteId;
            copy.text = gear.text;
            copy.expiryDays = gear.expiryDays;
            copy.spriteX = gear.spriteX;
            copy.spriteY = gear.spriteY;
            copy.offsetsX = gear.offsetsX;
            copy.offsetsY = gear.offsetsY;
            copy.widths = gear.widths;
            copy.heights = gear.heights;
            copy.rarity = gear.rarity;
            GameUtil.log("TOI DAY");
            copy.statCount = gear.statCount;
            copy.frameIndex = gear.frameIndex;
            copy.count = gear.count;
            copy.amount = gear.amount;
            copy.subtype = gear.subtype;
            copy.value = gear.value;
            return copy;
        }
        return null;
    }

    /**
     * Draws in layers: part 0, then part 4, then the base frame, then parts 1 to 3 on top. Any
     * exception, including a null part 0 when its category is read, is caught and printed, so the
     * figure may be drawn only partly.
     */
    public final void drawGlass(GfxCanvas gfxCanvas, int transform, int frame, int x, int y) {
        int width;
        int height;
        try {
            if (this.parts[0] != null) {
                this.parts[0].drawPart(gfxCanvas, transform, frame, x, y);
            }
            if (this.parts[4] != null) {
                this.parts[4].drawPart(gfxCanvas, transform, frame, x, y);
            }
            Bitmap image = Unit.unitImages[this.parts[0].category];
            width = image.getWidth();
            // The base image is a vertical strip of ten frames; for example, a 400 px tall image
            // gives 40 px frames, and frame 3 starts at y 120.
            height = image.getHeight() / 10;
            GfxCanvas.drawImageTransformed(image, 0, frame * height, width, height, transform, x, y, GfxCanvas.ANCHOR_RIGHT | GfxCanvas.ANCHOR_BOTTOM);
            if (this.parts[1] != null) {
                this.parts[1].drawPart(gfxCanvas, transform, frame, x, y);
            }
            if (this.parts[2] != null) {
                this.parts[2].drawPart(gfxCanvas, transform, frame, x, y);
            }
            if (this.parts[3] != null) {
                this.parts[3].drawPart(gfxCanvas, transform, frame, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
