/*
 * Describes one selectable bullet or item slot and draws icons for it from a shared sprite sheet.
 * The constructor looks up the name, rate and cost for its type. It flags types 0 and 1 as flat
 * with level 99, and types 12 to 15 as special; those four are also the types whose typeCost entry
 * is -1. Icons are 16 by 16 cells stacked vertically in the sheet, with index n at y (n + 2) * 16.
 * drawIcon, drawGrid and drawAt all use that mapping.
 */
package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;

public final class BulletType {

    public int x;
    public int y;
    public byte type;
    public byte level;
    public byte phase;
    public byte state;
    public byte cost;
    public String label;
    public byte rate;
    public boolean isFlat;
    public boolean isSpecial;
    /**
     * Taken once at class initialization, so GameScene.itemImage must be loaded first.
     */
    private static Bitmap sheet = GameScene.itemImage;
    public static final String[] names = Strings.bulletNames();
    /**
     * Indexed by type; entries 12 to 15 are -1 and entries 0 and 1 are 2.
     */
    private static byte[] typeCost = {2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static byte[] typeRate = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Gap in pixels between grid cells, also the width of the selection frame's border.
     */
    private static int pad = 2;
    /**
     * Icons per grid row in drawGrid.
     */
    public static int columns = 4;
    
    /**
     * type must be a valid index into names, typeRate and typeCost, or construction throws.
     */
    public BulletType(byte type, byte level, int x, int y) {
        this.type = type;
        this.level = level;
        this.phase = 0;
        this.state = 0;
        this.x = x;
        this.y = y;
        this.label = names[type];
        this.rate = typeRate[type];
        this.cost = typeCost[type];
        this.isSpecial = false;
        switch (this.type) {
            case 0:
                this.isFlat = true;
                this.level = 99;
                break;
            case 1:
                this.isFlat = true;
                this.level = 99;
                break;
            case 12:
                this.isSpecial = true;
                break;
            case 13:
                this.isSpecial = true;
                break;
            case 14:
                this.isSpecial = true;
                break;
            case 15:
                this.isSpecial = true;
                break;
        }
    }

    /**
     * (x, y) is the top-left of a 16 by 16 cell; the icon is centred at (x + 8, y + 8). For
     * example, index 3 reads the sheet at y 80. If drawing fails, a white square fills the cell.
     */
    public static void drawIcon(GfxCanvas g, int index, int x, int y) {
        try {
            GfxCanvas.drawImageTransformed(sheet, 0, ((index + 2) << 4), 16, 16, 0, x + 8, y + 8, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
        } catch (Exception e) {
            g.setColor(0xFFFFFFFF);
            g.fillRect(x, y, 16, 16);
        }
    }

    /**
     * Draws indices as a grid of columns icons per row, highlighting the selected one, then draws
     * each counts entry in a second pass over the same cells. A negative selected highlights
     * nothing.
     */
    public static void drawGrid(GfxCanvas g, int[] indices, int selected, int x, int y, boolean levels, byte[] counts) {
        int levelGap = 0;
        if (levels) {
            levelGap = 22;
        }
        Object tempScreen;
        int column = 0, row = 0;

        for (int i = 0; i < indices.length; i++) {
            // The cell pitch is pad + 16 + levelGap: 18 px, or 40 px when levels is true. For
            // example, with levels false, i = 5 lands in column 1, row 1, at (x + 18, y + 18).
            int xx = x + (pad + 16 + levelGap) * column;
            tempScreen = CCanvas.currentScreen;
            // highlight the selected cell with a blinking frame
            if (selected >= 0 && i == selected) {
                // Blinks yellow on frames where frameCount % 5 is 3 or 4, and red otherwise.
                g.setColor(CCanvas.frameCount % 5 > 2 ? 0xFFFF00 : 0xFF0000);
                g.fillRect(xx - pad / 2, y - pad / 2 + (pad + 16 + levelGap) * row , pad + 16, pad + 16);
            }
            try {
                GfxCanvas.drawImageTransformed(sheet, 0, ((indices[i] + 2) << 4), 16, 16, 0, xx, y + (pad + 16 + levelGap) * row, 0);
            } catch (Exception e) {
                // The fallback square uses whatever colour the canvas last had.
                g.fillRect(xx, y + (pad + 16 + levelGap) * row, 16, 16);
            }

            column++;
            if (column > columns - 1) {
                column = 0;
                row++;
            }

        }

        column = 0;
        row = 0;

        for (int i = 0; i < indices.length; i++) {
            // Counts sit 12 px right of and below each cell's top-left.
            int xx = x + (pad + 16 + levelGap) * column + 12;
            int yy;
            if (CCanvas.currentScreen == CCanvas.gameScene) {
                yy = y + (pad + 16 + levelGap) * row + 12;
            } else {
                yy = y + (pad + 16 + levelGap) * row + 12;
            }
            try {
                // a count of 100 is drawn as no number
                TextStyle.cautionStyle.drawText(g, counts[i] != (byte) 100 ? counts[i] + "" : "", xx, yy, 0);
            } catch (Exception e) {
            }

            column++;
            if (column > columns - 1) {
                column = 0;
                row++;
            }

        }
    }

    /**
     * Draws this type's icon with its top-left at (x, y), or a white square if drawing fails.
     */
    public final void drawAt(GfxCanvas g, int x, int y) {
        try {
            GfxCanvas.drawImageTransformed(sheet, 0, ((type + 2) << 4), 16, 16, 0, x, y, 0);
        } catch (Exception e) {
            g.setColor(0xFFFFFFFF);
            g.fillRect(x, y, 16, 16);
        }
    }
}
