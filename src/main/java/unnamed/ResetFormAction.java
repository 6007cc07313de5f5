/*
 * Run after a retype mismatch: closes the menu, clears the password field and returns to mode 1
 * with the password focused, reaching the screen through its ConfirmLoginAction.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ResetFormAction implements Action {
    @Override
    public final void run() {
        CCanvas.clearMenu();
        owner.screen.mode = 1;
        owner.screen.passwordField.setText("");
        owner.screen.usernameField.focused = false;
        owner.screen.passwordField.focused = true;
        owner.screen.rightSoftCommand = owner.screen.buttonEmpty;
    }
    
    private ConfirmLoginAction owner;
    
    ResetFormAction(ConfirmLoginAction confirmLoginAction) {
        owner = confirmLoginAction;
    }
}
