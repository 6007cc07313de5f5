/*
 * Cancel action for the reply prompt: clears the current menu and ignores its argument.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseInputAction implements Action{
    CloseInputAction(HistoryListScreen screen) {
    }

    @Override
    public final void run() {
        CCanvas.clearMenu();
    }
}
