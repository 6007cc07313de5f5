/*
 * Run from checkLogin's empty-password confirm: sets mode 1, focuses the password field, puts
 * buttonEmpty on the right soft key, then closes the menu.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class RegisterModeAction implements Action {
    @Override
    public final void run() {
        screen.mode = 1;
        screen.usernameField.focused = false;
        screen.passwordField.focused = true;
        screen.rightSoftCommand = screen.buttonEmpty;
        CCanvas.clearMenu();
    }
    
    private LoginScreen screen;
    
    RegisterModeAction(LoginScreen screen) {
        this.screen = screen;
    }
}
