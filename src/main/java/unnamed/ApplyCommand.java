package unnamed;

final class ApplyCommand implements Action {

    ApplyCommand(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    /**
     * Same target as ReloadCommand: both run RoomScreen.toggleReady on the screen.
     */
    public final void run() {
        RoomScreen.toggleReady(this.screen);
    }

    private RoomScreen screen;
}
