/*
 * Fills a rectangle by repeating one 120 by 40 pixel tile, limited to the part of the rectangle
 * inside the current clip, and puts the caller's clip back afterwards.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BackgroundTiler {
    private static Bitmap tile = GameScene.transparentImage;
    /**
     * Holds the caller's clip for the whole call; it is one static buffer shared by every call, so
     * drawTiled calls must not nest.
     */
    private static int[] savedClip = new int[4];

    public static void drawTiled(GfxCanvas g, int x, int y, int w, int h) {
        savedClip[0] = GfxCanvas.getClipX();
        savedClip[1] = GfxCanvas.getClipY();
        savedClip[2] = GfxCanvas.getClipWidth();
        savedClip[3] = GfxCanvas.getClipHeight();
        int clipX = Math.max(x, savedClip[0]);
        int clipY = Math.max(y, savedClip[1]);
        // The drawn area is the overlap of the request and the saved clip; when they do not
        // overlap the method returns before touching the clip.
        int clipW = Math.min(x + w, savedClip[0] + savedClip[2]) - clipX;
        int clipH = Math.min(y + h, savedClip[1] + savedClip[3]) - clipY;
        if (clipW <= 0 || clipH <= 0) {
            return;
        }
        GfxCanvas.setClip(clipX, clipY, clipW, clipH);
        // Tile counts round up by one. For example, w 250 gives 3 columns spanning 360 pixels, and
        // the clip trims the overflow.
        for (int i = 0; i < (w / 120) + 1; i++) {
            for (int j = 0; j < (h / 40) + 1; j++) {
                GfxCanvas.drawImageAnchored(tile, (i * 120) + x, (j * 40) + y, 0);
            }
        }
        GfxCanvas.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
    }
}
