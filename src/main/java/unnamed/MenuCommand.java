/*
 * Action that opens the player menu of the room screen given at construction.
 */
package unnamed;

final class MenuCommand implements Action {

    MenuCommand(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    public final void run() {
        this.screen.showPlayerMenu();
    }

    private RoomScreen screen;
}
