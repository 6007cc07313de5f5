/*
 * Run from the retype prompt that checkLogin opens: a match with the password field sends the
 * registration, and a mismatch shows a confirm that resets the form.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmLoginAction implements Action {
    final LoginScreen screen;
    
    ConfirmLoginAction(LoginScreen loginScreen)
    {
        screen = loginScreen;
    }
    
    @Override
    public final void run() {
        if(CCanvas.infoScreen.inputField.getText().equals(CCanvas.loginScreen.passwordField.getText())) {
            screen.sendRegister();
        } else {
            CCanvas.showConfirm(Strings.passwordMismatch(), new ResetFormAction(this));
        }
    }
}
