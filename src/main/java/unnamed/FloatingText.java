/*
 * A message, optionally with a framed Gear icon, that rises from near the bottom centre of the
 * screen while visible and removes itself from the game scene's floating text list after 80
 * updates. Drawing adds the camera offset to its position.
 */
package unnamed;

import leo.game.canvas.CCanvas;

public final class FloatingText {
    private String text;
    public boolean visible;
    /**
     * Counts only the updates made while visible is true, and visible starts false.
     */
    private int frame = 0;
    private int baseX = CCanvas.screenWidth / 2;
    private int baseY = CCanvas.screenHeight - 50;
    private Gear icon;

    public FloatingText(String message, Gear icon) {
        this.text = message;
        this.icon = icon;
    }

    public final void update() {
        if (this.visible) {
            this.frame++;
            this.baseY -= 2;
            // At 2 pixels per update, removal comes when the text is 160 pixels above its start.
            if (this.frame == 80) {
                this.frame = 0;
                CCanvas.gameScene.floatingTexts.removeElement(this);
            }
        }
    }

    public final void draw(GfxCanvas g) {
        if (this.visible) {
            if (icon == null) {
                TextStyle.subtitleStyle.drawText(g, text, baseX + CameraController.cameraX, baseY + CameraController.cameraY, 3);
            }
            if (icon != null) {
                TextStyle.subtitleStyle.drawText(g, text, baseX + CameraController.cameraX, baseY + CameraController.cameraY, 3);
                // The icon sits horizontally centred 17 pixels below the text, on an 18 pixel
                // square inside a 20 pixel rounded frame.
                int ix = (CCanvas.screenWidth / 2) + CameraController.cameraX;
                int iy = baseY + CameraController.cameraY + 17;
                g.setColor(-12620645);
                g.fillRoundRect(ix - 2, iy - 2, 20, 20, 4, 4);
                g.setColor(-2684);
                g.fillRect(ix - 1, iy - 1, 18, 18);
                icon.draw(g, ix, iy);
            }
        }
    }
}
