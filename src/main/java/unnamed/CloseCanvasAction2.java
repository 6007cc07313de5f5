/*
 * Action that clears the canvas menu; onOpenUrl offers it as the second choice.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseCanvasAction2 implements Action {

    CloseCanvasAction2(GameMessenger messenger) {
    }

    @Override
    public void run() {
        CCanvas.clearMenu();
    }
}
