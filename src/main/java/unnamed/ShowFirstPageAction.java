package unnamed;

final class ShowFirstPageAction implements Action {
	private FriendListScreen screen;
	ShowFirstPageAction(FriendListScreen screen){
		this.screen=screen;
	}

	@Override
	public final void run(){
		// Requests the current page again on the friend list screen.
		this.screen.requestCurrentPage();
	}
}
