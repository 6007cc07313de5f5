/*
 * Action that, when run, calls updateMode on the room screen given at construction.
 */
package unnamed;

final class BackCommand implements Action {

    BackCommand(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    public final void run() {
        this.screen.updateMode();
    }

    private RoomScreen screen;
}
