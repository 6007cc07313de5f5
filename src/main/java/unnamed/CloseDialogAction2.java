/*
 * Cancel action for the PIN prompt: clears the current menu and ignores its argument.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseDialogAction2 implements Action{
    CloseDialogAction2(CardSerialCallback callback) {
    }

    @Override
    public final void run() {
        CCanvas.clearMenu();
    }
}
