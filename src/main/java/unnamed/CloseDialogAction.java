/*
 * Runs CCanvas.clearMenu to close whatever menu is open.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseDialogAction implements Action {
    @Override
    public final void run() {
        CCanvas.clearMenu();
    }
    
    CloseDialogAction(LoginScreen loginScreen)
    {
    }
}
