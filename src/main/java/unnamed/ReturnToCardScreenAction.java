/*
 * Dismisses the empty-serial warning by making the input screen current again, with its setup
 * unchanged.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ReturnToCardScreenAction implements Action{
    ReturnToCardScreenAction(CardSerialCallback callback) {
    }

    @Override
    public final void run() {
        CCanvas.currentMenu = CCanvas.infoScreen;
    }
}
