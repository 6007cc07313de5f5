package unnamed;

final class ExitCommand implements Action {

    ExitCommand(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    /**
     * Calls leaveRoom on the room screen bound at construction.
     */
    public final void run() {
        this.screen.leaveRoom();
    }

    private RoomScreen screen;
}
