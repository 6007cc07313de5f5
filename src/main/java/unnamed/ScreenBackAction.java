/*
 * Back handling in a game scene. In end mode it sends command 1 and clears end mode. Otherwise it
 * asks for confirmation, running ReturnToMainAction when the local player's gunType is 5 and
 * ClosePanelAction otherwise.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ScreenBackAction implements Action
{
    final GameScene game;
    
    ScreenBackAction(final GameScene game) {
        this.game = game;
    }
    
    @Override
    public final void run() {
        if (GameScene.endMode) {
            NetworkManager.getInstance().sendCommand((byte)1);
            GameScene.endMode = false;
            return;
        }
        if (PlayerManager.players[GameScene.myIndex].gunType == 5) {
            CCanvas.showConfirm(Strings.getExitMainText(), new ReturnToMainAction(this));
            return;
        }
        CCanvas.showConfirm(Strings.getExitText(), new ClosePanelAction(this));
    }
}
