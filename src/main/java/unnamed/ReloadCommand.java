package unnamed;

final class ReloadCommand implements Action {

    ReloadCommand(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    /**
     * Same target as ApplyCommand: both run RoomScreen.access$500 on the screen.
     */
    public final void run() {
        RoomScreen.toggleReady(this.screen);
    }

    private RoomScreen screen;
}
