package unnamed;

final class ShowFirstPageAction implements Action {
	private FriendListScreen screen;
	ShowFirstPageAction(FriendListScreen screen){
		this.screen=screen;
	}

	@Override
	public final void run(){
		// Uses the currently selected item on the friend list screen.
		this.screen.useCurrentItem();
	}
}
