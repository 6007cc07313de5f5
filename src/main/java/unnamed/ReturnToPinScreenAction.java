/*
 * Dismisses the empty-PIN warning by making the input screen current again, with its setup
 * unchanged.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ReturnToPinScreenAction implements Action{
    ReturnToPinScreenAction(CardPinCallback callback) {
    }

    @Override
    public final void run() {
        CCanvas.currentMenu = CCanvas.infoScreen;
    }
}
