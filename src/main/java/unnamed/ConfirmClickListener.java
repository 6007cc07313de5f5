package unnamed;

/**
 * The equipment screen's confirm command; it only forwards to sendEquipChange.
 */
final class ConfirmClickListener implements Action {
	private EquipmentScreen menu;
	ConfirmClickListener(EquipmentScreen menu){
		this.menu=menu;
	}

	@Override
	public final void run(){
		// Confirm command: sends the slots changed on this screen. The server's reply (102) keeps
		// or restores them and leaves the screen.
		this.menu.sendEquipChange();
	}
}
