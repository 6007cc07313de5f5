package unnamed;

final class EnableStartAction implements Action {
    
    @Override
    public final void perform() {
        screen.startRequested = true;
    }
    
    private LoginScreen screen;
    
    EnableStartAction(LoginScreen screen) {
        this.screen = screen;
    }
}
