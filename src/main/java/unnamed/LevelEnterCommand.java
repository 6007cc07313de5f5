package unnamed;

import leo.game.canvas.CCanvas;

final class LevelEnterCommand implements Action {

    LevelEnterCommand(LevelSelectScreen levelselectscreen) {
        this.screen = levelselectscreen;
    }

    /**
     * Disconnects first, then shows the loading warning.
     */
    public final void run() {
        NetworkManager.getInstance().disconnect();
        CCanvas.showWarning(Strings.loadingText());
    }

    private LevelSelectScreen screen;
}
