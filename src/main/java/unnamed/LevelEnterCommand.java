package unnamed;

import leo.game.canvas.CCanvas;

final class LevelEnterCommand implements Action {

    LevelEnterCommand(LevelSelectScreen screen) {
        this.screen = screen;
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
