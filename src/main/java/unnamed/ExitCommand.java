package unnamed;

final class ExitCommand implements Action {

    ExitCommand(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    /**
     * Calls changeTeam on the room screen bound at construction.
     */
    public final void run() {
        this.screen.changeTeam();
    }

    private RoomScreen screen;
}
