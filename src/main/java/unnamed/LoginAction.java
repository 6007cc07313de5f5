package unnamed;

final class LoginAction implements Action {

    @Override
    public final void perform() {
        screen.sendLogin();
    }

    private LoginScreen screen;
    LoginAction(LoginScreen loginScreen)
    {
        screen = loginScreen;
    }
}
