package unnamed;

import leo.game.canvas.CCanvas;

final class LevelEnterCommand implements Action {

    LevelEnterCommand(LevelSelectScreen levelselectscreen) {
        this.screen = levelselectscreen;
    }

    /**
     * Asks for the room list again (reply 6), then shows the loading warning.
     */
    public final void run() {
        NetworkManager.getInstance().requestRoomList();
        CCanvas.showWarning(Strings.loadingText());
    }

    private LevelSelectScreen screen;
}
