package unnamed;

final class CloseClickListener implements Action {
	private EquipmentScreen menu;
	CloseClickListener(EquipmentScreen menu1){
		this.menu=menu1;
	}

	@Override
	public final void run(){
		// Cancel command: closes the screen and puts back the equipment saved on entry.
		this.menu.close();
	}
}
