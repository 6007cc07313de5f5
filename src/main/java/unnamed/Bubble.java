/*
 * Shows a yellow bubble of wrapped text just above a point for a set number of ticks. show wraps
 * the text to a fixed width, sizes and places the box around the anchor and calls register. Each
 * later onShow call counts the life down and removes the bubble from CCanvas.widgets when it
 * reaches zero. paint draws the box, its outline, the bubble image at the anchor and the centered
 * lines.
 */
package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;

public final class Bubble extends Widget {

    private String[] lines;

    private int anchorX;

    private int anchorY;

    private int width = 60;

    private int height;

    private int left;

    private int top;

    private int lifeTicks;

    private static Bitmap bubbleImage = GameScene.chatImage;

    @Override
    public void onShow() {
        // A life of zero or less is never counted down, so onShow never removes such a bubble.
        if (this.lifeTicks > 0) {
            this.lifeTicks--;
            if (this.lifeTicks == 0) {
                CCanvas.widgets.removeElement(this);
            }
        }
    }

    public void show(int lifeTicks, int x, int y, String text) {
        lines = TextStyle.cautionStyle.wrapText(text, width);

        // Each line takes 10 pixels, plus 4 pixels of padding; three lines give a height of 34.
        height = 4 + lines.length * 10;

        anchorX = x - 2;
        anchorY = y - 4;

        // The box is centered on the anchor and sits above it: for x = 100 and y = 200 the anchor
        // is (98, 196), left is 68 and top is 162 with a 34-pixel height.
        left = anchorX - width / 2;
        top = anchorY - height;

        this.lifeTicks = lifeTicks;

        register();
    }

    @Override
    public void paint(GfxCanvas g) {

        g.setColor(0xFFFEFF81);
        g.fillRect(left, top, width, height);

        g.setColor(0x00);
        g.strokeRect(left, top, width, height);

        GfxCanvas.drawImageAnchored(bubbleImage, anchorX, anchorY, 0);

        int drawY = top;

        for (int i = 0; i < lines.length; i++) {
            TextStyle.titleStyle.drawText(g, lines[i], left + width / 2, drawY, 2);
            drawY += 10;
        }
    }
}
