package unnamed;

final class ShowFirstPageAction implements Action {
	private FriendListScreen screen;
	ShowFirstPageAction(FriendListScreen screen1){
		this.screen=screen1;
	}

	@Override
	public final void run(){
		// Uses the currently selected item on the friend list screen.
		this.screen.useCurrentItem();
	}
}
