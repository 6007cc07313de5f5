/*
 * Action that sends chat through the room screen's sendChat method.
 */
package unnamed;

final class ResumeCommand implements Action {

    ResumeCommand(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    public final void run() {
        this.screen.sendChat();
    }

    private RoomScreen screen;
}
