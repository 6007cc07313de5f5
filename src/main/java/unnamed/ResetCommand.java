/*
 * Action that LevelSelectScreen places on its right soft button, which is labelled with the reset
 * text.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ResetCommand implements Action {

    ResetCommand(LevelSelectScreen screen) {
    }

    /**
     * Returns by entering CCanvas.battleState again.
     */
    public final void run() {
        CCanvas.battleState.enter();
    }
}
