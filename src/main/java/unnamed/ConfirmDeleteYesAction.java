/*
 * Runs confirmDelete on the friend list screen held by the owning confirm action.
 */
package unnamed;

final class ConfirmDeleteYesAction implements Action {
	private ConfirmDeleteAction owner;
	ConfirmDeleteYesAction(ConfirmDeleteAction owner){
		this.owner=owner;
	}

	@Override
	public final void run(){
		this.owner.screen.confirmDelete();
	}
}
