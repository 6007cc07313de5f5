/*
 * Action that ends the app by finishing the activity held by CCanvas.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmExitCommand implements Action {

    ConfirmExitCommand(ConfirmCommand command) {
    }

    public final void run() {
        CCanvas.activity.finish();
    }
}
