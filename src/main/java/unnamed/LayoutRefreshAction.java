/*
 * Forwards to sendInvite on the friend list screen given at construction.
 */
package unnamed;

final class LayoutRefreshAction implements Action {
	private FriendListScreen screen;
	LayoutRefreshAction(FriendListScreen screen){
		this.screen=screen;
	}

	@Override
	public final void run(){
		this.screen.sendInvite();
	}
}
