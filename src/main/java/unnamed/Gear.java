/*
 * Holds one equipment item: identity fields, five stat slots and the per-layer sprite geometry
 * used to paint it. Stats arrive as byte pairs through readStats, which splits them into flatStats
 * and percentStats and adds their effect, using the player's baseStats from TerrainMidlet, into
 * totals; updateTotals recomputes totals from the stored pairs. drawPart paints one of six layers
 * from GlassLayer.glassIcons, while draw paints the inventory icon. buildStatText and
 * buildDescText turn the stored bytes into display text.
 */
package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.TerrainMidlet;

public class Gear {
	public String name;

	public int level;
	public byte tier;
	public byte rarity;
	public int typeId;
	public byte category;
	public byte subtype;
	public int amount;
	public Bitmap icon;

	public int stack;
	public byte statMode;
	public int value;
    public boolean selected;
	/**
	 * One entry per stat: the flat bonus plus the percent of the player's base stat, filled by
	 * readStats or updateTotals.
	 */
	public short[] totals;
	/**
	 * flatStats and percentStats take the even and odd bytes of a stat byte stream; index i
	 * belongs to stat i.
	 */
	public byte[] flatStats;
	public byte[] percentStats;
    /**
     * Filled by readDescriptor and read only by buildDescText, apart from the live stats.
     */
    private byte[] flatDescBytes;
    private byte[] percentDescBytes;
	public short spriteId;
	public byte kind;
	public byte statCount;
	/**
	 * Per-layer source rectangle and offsets, indexed by layerIndex in drawPart; the second
	 * constructor makes six entries.
	 */
	public short[] spriteX;
    public short[] spriteY;
	public byte[] widths;
	public byte[] heights;
    public byte[] offsetsX;
    public byte[] offsetsY;
	public short frameIndex;
    public byte slot;
    public boolean locked;
	public byte expiryDays;
    /**
     * With showAsCount set, draw shows the level from 1 up; otherwise only when it is above 1.
     */
    public boolean showAsCount = false;
    public boolean iconMode = false;
    public int count;
    public String text;
    public byte plusLevel;
    public boolean owned;
    public boolean expired;

    public Gear() {
		stack = 1;
		level = 1;
        selected = false;
        totals = new short[5];
        flatStats = new byte[5];
        percentStats = new byte[5];
        flatDescBytes = new byte[5];
        percentDescBytes = new byte[5];
	}

	/**
	 * Copies the first six entries of each layer array, so each array passed in needs at least six
	 * entries; kind gets the same value as category.
	 */
	public Gear(short sprite, byte category, byte level, short[] spriteX, short[] spriteY, byte[] widths,
                byte[] heights, byte[] offsetsX, byte[] offsetsY, short iconFrame, byte subtype) {
        stack = 1;
		this.level = 1;
        selected = false;
        totals = new short[5];
        flatStats = new byte[5];
        percentStats = new byte[5];
        flatDescBytes = new byte[5];
        percentDescBytes = new byte[5];

        spriteId = sprite;
		this.category = category;
		statCount = 6;
		this.spriteX = new short[statCount];
        this.spriteY = new short[statCount];
		this.widths = new byte[statCount];
        this.heights = new byte[statCount];
        this.offsetsX = new byte[statCount];
        this.offsetsY = new byte[statCount];

		for (int i = 0; i < statCount; i++) {
			this.spriteX[i] = spriteX[i];
            this.spriteY[i] = spriteY[i];
			this.widths[i] = widths[i];
            this.heights[i] = heights[i];
            this.offsetsX[i] = offsetsX[i];
            this.offsetsY[i] = offsetsY[i];
        }

        this.frameIndex = iconFrame;
        this.kind = category;
        this.subtype = subtype;
	}

    /**
     * Rebuilds totals from scratch: each is the flat bonus plus the percent of the player's base
     * stat, truncated by integer division. Example: flat 5, percent 15, base 120 gives 5 + 1800 /
     * 100 = 23.
     */
    public final void updateTotals() {
        UnitData unitData = TerrainMidlet.player;

        for (int i = 0; i < 5; i++) {
            totals[i] = 0;
            totals[i] += flatStats[i];

            short bonus = (short) (unitData.baseStats[i] * percentStats[i] / 100);
            totals[i] += bonus;
        }
    }

    /**
     * Copies totals as they stand rather than recomputing them, so they keep the base stats used
     * when the source computed them.
     */
    public final void copyStatsFrom(Gear source) {
        for (int i = 0; i < 5; i++) {
            flatStats[i] = source.flatStats[i];
            totals[i] = source.totals[i];
            percentStats[i] = source.percentStats[i];
        }
    }

    /**
     * Does nothing until EquipmentScreen.bitmap is loaded. Outside iconMode it draws a 16x16 frame
     * from that sheet at source y frameIndex times the sheet width; in iconMode it centres icon in
     * a 16x16 cell and overlays the stack count and level at offset 11.
     */
    public final void draw(GfxCanvas graphics, int x, int y) {
        Bitmap bitmap = EquipmentScreen.bitmap;
        if (bitmap == null)
        {
            return;
        }

        if (!iconMode) {
            GfxCanvas.drawImageTransformed(bitmap, 0, frameIndex * bitmap.getWidth(), 16, 16, 0, x, y, 0);
            return;
        }

        if (icon != null) {
            GfxCanvas.drawImageAnchored(icon, x + 8, y + 8, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
        }
        if (stack > 1) {
            TextStyle.cautionStyle.drawText(graphics, stack + "", x + 11, y + 11, 0);
        }
        if ((level > 1 && !showAsCount) || (level > 0 && showAsCount)) {
            TextStyle.positiveStyle.drawText(graphics, level + "", x + 11, y, 0);
        }
    }

    /**
     * Sizes follow category: 24x24 for 0, 1, 2, 4, 5, 8 and 9, 30x32 for 3, 29x24 for 6, 32x32 for
     * 7, and 0x0 otherwise. Only paintCode 0 and 2 draw, and a layerIndex of 6 or more draws
     * nothing.
     */
    public final void drawPart(GfxCanvas graphics, int paintCode, int layerIndex, int drawXCenter, int drawYCenter) {
        int iconWidth = 0;
        int iconHeight = 0;

        if (category == 0 || category == 1 || category == 2 || category == 4 || category == 5 || category == 8 || category == 9) {
            iconWidth = 24;
            iconHeight = 24;
        }

        if (category == 3) {
            iconWidth = 30;
            iconHeight = 32;
        }

        if (category == 6) {
            iconWidth = 29;
            iconHeight = 24;
        }

        if (category == 7) {
            iconHeight = 32;
            iconWidth = 32;
        }

        if (layerIndex >= 6) {
            return;
        }

        if (paintCode == 0) {
            Bitmap layerSprite = GlassLayer.glassIcons[category];
            // Example: category 3, centre (100, 50), offsetsX 2 and offsetsY -1 give destX 100 -
            // 15 + 18 + 2 = 105 and destY 50 - 32 + 40 - 1 = 57.
            int destX = drawXCenter - iconWidth / 2 + 18 + offsetsX[layerIndex];
            int destY = drawYCenter - iconHeight + 40 + offsetsY[layerIndex];

            GfxCanvas.drawImageTransformed(layerSprite, spriteX[layerIndex], spriteY[layerIndex], widths[layerIndex], heights[layerIndex], paintCode, destX, destY, 0);
        }

        if (paintCode == 2) {
            // Mirrored layer: offsets are measured from the right edge
            Bitmap layerSprite = GlassLayer.glassIcons[category];
            // With the same numbers destX is 100 + 15 - 20 = 95, and the top-right anchor places
            // the image's right edge there.
            int destX = drawXCenter + iconWidth / 2 - (18 + offsetsX[layerIndex]);
            int destY = drawYCenter - iconHeight + 40 + offsetsY[layerIndex];
            int anchor = GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_RIGHT;
            GfxCanvas.drawImageTransformed(layerSprite, spriteX[layerIndex], spriteY[layerIndex], widths[layerIndex], heights[layerIndex], paintCode, destX, destY, anchor);
        }
    }

    /**
     * Adds onto totals without clearing them, so a second call stacks on the first unless
     * clearStats runs between. At most ten bytes fit, since each array has five slots. Example:
     * bytes {4, 10} with base stat 50 add 4 + 50 * 10 / 100 = 9 to totals[0] and store flat 4,
     * percent 10.
     */
    public final void readStats(byte[] statBytes) {
        UnitData unitData = TerrainMidlet.player;

        int bucket = 0;

        // Bytes come in pairs: flat bonus, then percent bonus of the base stat
        for (int j = 0; j < statBytes.length; j++) {
            if (j % 2 != 0) {
                totals[bucket] += (short) (unitData.baseStats[bucket] * statBytes[j] / 100);

                // bucket advances only after a percent byte, so an odd trailing byte counts as a
                // flat bonus alone.
                bucket++;
            } else {
                totals[bucket] += statBytes[j];
            }
        }

        int flatIndex = 0;
        int percentIndex = 0;

        for (int j = 0; j < statBytes.length; j++) {
            if (j % 2 == 0) {
                flatStats[flatIndex] = statBytes[j];
                flatIndex++;
            } else {
                percentStats[percentIndex] = statBytes[j];
                percentIndex++;
            }
        }
    }

    /**
     * Clears only the live stats; the descriptor bytes from readDescriptor stay.
     */
    public final void clearStats() {
        for (int i = 0; i < 5; i++) {
            totals[i] = 0;
            percentStats[i] = 0;
            flatStats[i] = 0;
        }
    }


    /**
     * Builds new arrays sized to the source's layer arrays, so later edits to one item's layout
     * leave the other's alone. Stats come through copyStatsFrom; name, level, stack, amount, icon
     * and the descriptor bytes are left unchanged.
     */
    public final void copyFrom(Gear source) {
		frameIndex = source.frameIndex;
		category = source.category;
		kind = source.kind;
		spriteId = source.spriteId;
		expiryDays = source.expiryDays;
		int length = source.spriteX.length;
        spriteX = new short[length];
        spriteY = new short[length];
		widths = new byte[length];
        heights = new byte[length];
        offsetsX = new byte[length];
        offsetsY = new byte[length];

		for (int i = 0; i < length; i++) {
            spriteX[i] = source.spriteX[i];
            spriteY[i] = source.spriteY[i];
            offsetsX[i] = source.offsetsX[i];
            offsetsY[i] = source.offsetsY[i];
            widths[i] = source.widths[i];
            heights[i] = source.heights[i];
		}

        subtype = source.subtype;
		statCount = source.statCount;
        copyStatsFrom(source);
		typeId = source.typeId;
		rarity = source.rarity;
	}

    /**
     * Splits bytes like readStats, even to flat and odd to percent, but touches neither totals nor
     * the live stats; it also takes at most ten bytes, and slots not written keep their earlier
     * values.
     */
    public final void readDescriptor(byte[] descriptorBytes) {
        int flatIndex = 0;
        int percentIndex = 0;

        for (int i = 0; i < descriptorBytes.length; i++) {
            if (i % 2 == 0) {
                flatDescBytes[flatIndex] = descriptorBytes[i];
                flatIndex++;
            } else {
                percentDescBytes[percentIndex] = descriptorBytes[i];
                percentIndex++;
            }
        }
    }

    /**
     * Lists non-zero flat bonuses, then non-zero percent bonuses when statMode is 0 or the special
     * bonus text otherwise, then expiry and tier. Example: flat {3,0,0,0,0}, percent {0,10,0,0,0},
     * statMode 0, expiryDays 7, tier 2 gives "<first> +3. <second> +10%. <expiry>: 7. <tier> 2.".
     */
    public final String buildStatText() {
        String text = "";

        if (flatStats[0] != 0) {
            text += "" + Strings.firstStatName() + " +" + flatStats[0] + ".";
        }

        if (flatStats[1] != 0) {
            text += " " + Strings.secondStatName() + " +" + flatStats[1] + ".";
        }

        if (flatStats[2] != 0) {
            text += " " + Strings.thirdStatName() + " +" + flatStats[2] + ".";
        }

        if (flatStats[3] != 0) {
            text += " " + Strings.fourthStatName() + " +" + flatStats[3] + ".";
        }

        if (flatStats[4] != 0) {
            text += " " + Strings.fifthStatName() + " +" + flatStats[4] + ".";
        }

        if (statMode == 0) {
            if (percentStats[0] != 0) {
                text += " " + Strings.firstStatName() + " +" + percentStats[0] + "%.";
            }

            if (percentStats[1] != 0) {
                text += " " + Strings.secondStatName() + " +" + percentStats[1] + "%.";
            }

            if (percentStats[2] != 0) {
                text += " " + Strings.thirdStatName() + " +" + percentStats[2] + "%.";
            }

            if (percentStats[3] != 0) {
                text += " " + Strings.fourthStatName() + " +" + percentStats[3] + "%.";
            }

            if (percentStats[4] != 0) {
                text += " " + Strings.fifthStatName() + " +" + percentStats[4] + "%.";
            }
        } else {
            text += " " + Strings.specialBonusText();
        }

        if (expiryDays != 0) {
            text += " " + Strings.expiryLabel() + ": " + expiryDays + ".";
        } else {
            // A zero expiryDays prints this fixed message instead of a day count.
            text += " Hết hạn sử dụng.";
        }

        return text + " " + Strings.tierLabel() + " " + tier + ".";
    }

    /**
     * Same layout as the bonus part of buildStatText but from the descriptor bytes, with spaces
     * instead of full stops and no expiry or tier.
     */
    public final String buildDescText() {
        String text = "";

        if (flatDescBytes[0] != 0) {
            text += "" + Strings.firstStatName() + " +" + flatDescBytes[0] + " ";
        }

        if (flatDescBytes[1] != 0) {
            text += " " + Strings.secondStatName() + " +" + flatDescBytes[1] + " ";
        }

        if (flatDescBytes[2] != 0) {
            text += " " + Strings.thirdStatName() + " +" + flatDescBytes[2] + " ";
        }

        if (flatDescBytes[3] != 0) {
            text += " " + Strings.fourthStatName() + " +" + flatDescBytes[3] + " ";
        }

        if (flatDescBytes[4] != 0) {
            text += " " + Strings.fifthStatName() + " +" + flatDescBytes[4] + " ";
        }

        if (percentDescBytes[0] != 0) {
            text += " " + Strings.firstStatName() + " +" + percentDescBytes[0] + "% ";
        }

        if (percentDescBytes[1] != 0) {
            text += " " + Strings.secondStatName() + " +" + percentDescBytes[1] + "% ";
        }

        if (percentDescBytes[2] != 0) {
            text += " " + Strings.thirdStatName() + " +" + percentDescBytes[2] + "% ";
        }

        if (percentDescBytes[3] != 0) {
            text += " " + Strings.fourthStatName() + " +" + percentDescBytes[3] + "% ";
        }

        if (percentDescBytes[4] != 0) {
            text += " " + Strings.fifthStatName() + " +" + percentDescBytes[4] + "%";
        }

        return text;
    }
}
