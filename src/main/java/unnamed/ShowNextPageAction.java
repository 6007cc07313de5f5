package unnamed;

final class ShowNextPageAction implements Action {
	private FriendListScreen screen;
	ShowNextPageAction(FriendListScreen screen1){
		this.screen=screen1;
	}

	@Override
	public final void run(){
		// Uses the next item on the friend list screen given at construction.
		this.screen.useNextItem();
	}
}
