/*
 * Bound to the register button; runs checkLogin, which asks to retype the password.
 */
package unnamed;

final class LoginSubmitAction implements Action {

    @Override
    public final void run() {
        screen.checkLogin();
    }
    
    private LoginScreen screen;
    
    LoginSubmitAction(LoginScreen screen) {
        this.screen = screen;
    }
}
