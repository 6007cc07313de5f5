package unnamed;

final class ConfirmDeleteYesAction implements Action {
	private ConfirmDeleteAction owner;
	ConfirmDeleteYesAction(ConfirmDeleteAction owner1){
		this.owner=owner1;
	}

	@Override
	public final void run(){
		// Runs the deletion on the screen held by the confirming action.
		this.owner.screen.confirmDelete();
	}
}
