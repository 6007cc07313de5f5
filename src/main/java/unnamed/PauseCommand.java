package unnamed;

final class PauseCommand implements Action {

    PauseCommand(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    /**
     * Calls showKickPlayerMenu on the room screen bound at construction.
     */
    public final void run() {
        this.screen.showKickPlayerMenu();
    }

    private RoomScreen screen;
}
