package unnamed;

import leo.game.canvas.CCanvas;

final class ResetCommand implements Action {

    ResetCommand(LevelSelectScreen levelselectscreen) {
    }

    /**
     * Returns by entering CCanvas.battleState again.
     */
    public final void run() {
        CCanvas.battleState.enter();
    }
}
