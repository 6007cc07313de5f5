/*
 * Confirm callback built by ScreenBackAction when the player's gunType is 5: shows GameScene's
 * dialog, then clears the canvas menu.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ReturnToMainAction implements Action
{
    private ScreenBackAction parent;
    
    ReturnToMainAction(final ScreenBackAction parent) {
        this.parent = parent;
    }
    
    @Override
    public final void run() {
        final GameScene game = this.parent.game;
        GameScene.showDialog();
        CCanvas.clearMenu();
    }
}
