/*
 * Action that shows a one-option exit message whose option runs ConfirmExitCommand.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmCommand implements Action {

    ConfirmCommand(ServerListScreen screen) {
    }

    public final void run() {
        CCanvas.showOneOption(Strings.exitMessage(), new ConfirmExitCommand(this));
    }
}
