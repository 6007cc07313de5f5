package unnamed;

final class ShowNextPageAction implements Action {
	private FriendListScreen screen;
	ShowNextPageAction(FriendListScreen screen){
		this.screen=screen;
	}

	@Override
	public final void run(){
		// Requests the next page on the friend list screen given at construction.
		this.screen.requestNextPage();
	}
}
