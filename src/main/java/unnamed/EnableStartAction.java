/*
 * Sets startRequested, which makes animate run the intro at speedBoost 15.
 */
package unnamed;

final class EnableStartAction implements Action {
    
    @Override
    public final void run() {
        screen.startRequested = true;
    }
    
    private LoginScreen screen;
    
    EnableStartAction(LoginScreen screen) {
        this.screen = screen;
    }
}
