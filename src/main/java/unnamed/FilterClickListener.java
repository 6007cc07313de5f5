package unnamed;

final class FilterClickListener implements Action {
	private EquipmentScreen menu;
	FilterClickListener(EquipmentScreen menu){
		this.menu=menu;
	}

	@Override
	public final void run(){
		// Equip button: puts the selected item on, as a preview until the change is confirmed.
		this.menu.useSelectedItem();
	}
}
