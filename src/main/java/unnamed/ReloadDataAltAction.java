package unnamed;

final class ReloadDataAltAction implements Action {
	private FriendListScreen screen;
	ReloadDataAltAction(FriendListScreen screen){
		this.screen=screen;
	}

	@Override
	public final void run(){
		// Same as ReloadDataAction; both go back from the given screen.
		FriendListScreen.goBack(screen);
	}
}
