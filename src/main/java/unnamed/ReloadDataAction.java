package unnamed;

final class ReloadDataAction implements Action {
	private FriendListScreen screen;
	ReloadDataAction(FriendListScreen screen1){
		this.screen=screen1;
	}

	@Override
	public final void run(){
		// Reloads through the static helper, passing the screen given at construction.
		FriendListScreen.reloadData(screen);
	}
}
