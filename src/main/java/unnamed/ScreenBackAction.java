package unnamed;

import leo.game.canvas.CCanvas;

final class ScreenBackAction implements Action
{
    final GameState game;
    
    ScreenBackAction(final GameState game) {
        this.game = game;
    }
    
    @Override
    public final void run() {
        // In end mode, back only sends command 1 and clears the flag, with no confirmation.
        if (GameState.endMode) {
            NetworkManager.getInstance().sendCommand((byte)1);
            GameState.endMode = false;
            return;
        }
        // Player type 5 gets the return-to-main prompt; every other type gets the plain exit
        // prompt.
        if (GameMatch.players[GameState.myIndex].playerType == 5) {
            CCanvas.showConfirm(Strings.getExitMainText(), new ReturnToMainAction(this));
            return;
        }
        CCanvas.showConfirm(Strings.getExitText(), new ClosePanelAction(this));
    }
}
