/*
 * Bound to the login button; runs sendLogin, which validates the fields first.
 */
package unnamed;

final class LoginAction implements Action {

    @Override
    public final void run() {
        screen.sendLogin();
    }

    private LoginScreen screen;
    LoginAction(LoginScreen loginScreen)
    {
        screen = loginScreen;
    }
}
