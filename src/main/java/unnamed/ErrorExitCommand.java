/*
 * Action run from the network-error message; it finishes the activity held by CCanvas, ending the
 * app.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ErrorExitCommand implements Action {

    ErrorExitCommand(ServerListScreen serverListScreen) {
    }

    public final void run() {
        CCanvas.activity.finish();
    }
}
