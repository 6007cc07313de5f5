/*
 * Closes the menu and puts the screen in mode 1, with the password field focused and buttonEmpty
 * on the right soft key; sendLogin uses it.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class DismissRegisterAction implements Action {
    @Override
    public final void run() {
    	CCanvas.clearMenu();
        screen.mode = 1;
        screen.usernameField.focused = false;
        screen.passwordField.focused = true;
        screen.rightSoftCommand = screen.buttonEmpty;
    }
    
    private LoginScreen screen;
    
    DismissRegisterAction(LoginScreen screen) {
        this.screen = screen;
    }
}
