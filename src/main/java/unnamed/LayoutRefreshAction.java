package unnamed;

final class LayoutRefreshAction implements Action {
	private FriendListScreen screen;
	LayoutRefreshAction(FriendListScreen screen1){
		this.screen=screen1;
	}

	@Override
	public final void run(){
		// Sends an invite from the friend list screen given at construction.
		this.screen.sendInvite();
	}
}
