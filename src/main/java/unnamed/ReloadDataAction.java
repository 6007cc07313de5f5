package unnamed;

final class ReloadDataAction implements Action {
	private FriendListScreen screen;
	ReloadDataAction(FriendListScreen screen1){
		this.screen=screen1;
	}

	@Override
	public final void run(){
		// Back command: returns through the static helper to the screen the list was opened from.
		FriendListScreen.reloadData(screen);
	}
}
