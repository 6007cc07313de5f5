/*
 * Cancel action for the serial prompt: clears the current menu and ignores its argument.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseTopupAction implements Action{
    CloseTopupAction(CardListScreen screen) {
    }

    @Override
    public final void run() {
        CCanvas.clearMenu();
    }
}
