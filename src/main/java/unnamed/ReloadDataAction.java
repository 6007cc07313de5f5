package unnamed;

final class ReloadDataAction implements Action {
	private FriendListScreen screen;
	ReloadDataAction(FriendListScreen screen){
		this.screen=screen;
	}

	@Override
	public final void run(){
		// Back command: returns through the static helper to the screen the list was opened from.
		FriendListScreen.goBack(screen);
	}
}
