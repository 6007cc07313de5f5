package unnamed;

/**
 * The equipment screen's cancel command; all the work is in EquipmentScreen.close.
 */
final class CloseClickListener implements Action {
	private EquipmentScreen menu;
	CloseClickListener(EquipmentScreen menu){
		this.menu=menu;
	}

	@Override
	public final void run(){
		// Cancel command: closes the screen and puts back the equipment saved on entry.
		this.menu.close();
	}
}
