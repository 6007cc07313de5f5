package unnamed;

final class ReloadCommand implements Action {

    ReloadCommand(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    /**
     * Same target as ApplyCommand: both run RoomScreen.toggleReady on the screen.
     */
    public final void run() {
        RoomScreen.toggleReady(this.screen);
    }

    private RoomScreen screen;
}
