package unnamed;

final class RefreshCommand implements Action {

    RefreshCommand(RoomScreen roomScreen) {
        this.screen = roomScreen;
    }

    /**
     * Passes the bound room screen to the static RoomScreen.requestInviteList.
     */
    public final void run() {
        RoomScreen.requestInviteList(this.screen);
    }

    private RoomScreen screen;
}
