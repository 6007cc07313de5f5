/*
 * Dismisses the entry detail dialog by clearing the current menu; the screen argument is ignored.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseDetailAction implements Action{
    CloseDetailAction(HistoryListScreen screen) {
    }

    @Override
    public final void run() {
        CCanvas.clearMenu();
    }
}
