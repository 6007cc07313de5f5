package unnamed;

import leo.game.canvas.CCanvas;

final class CloseCanvasAction2 implements Action {

    CloseCanvasAction2(GameMessenger gamemessenger) {
    }

    @Override
    public void run() {
        CCanvas.clearMenu();
    }
}
