package unnamed;

final class OpenCommand implements Action {

    OpenCommand(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    /**
     * Calls showInfoMenu on the room screen bound at construction.
     */
    public final void run() {
        this.screen.showInfoMenu();
    }

    private RoomScreen screen;
}
