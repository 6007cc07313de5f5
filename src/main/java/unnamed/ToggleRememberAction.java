/*
 * Runs LoginScreen.toggleRemember, flipping rememberFlag between 0 and 1 and saving it.
 */
package unnamed;

final class ToggleRememberAction implements Action {
    @Override
    public final void run() {
        LoginScreen.toggleRemember();
    }
    
    private LoginScreen screen;
    
    ToggleRememberAction(LoginScreen screen) {
        this.screen = screen;
    }
}
