package unnamed;

final class RefreshListAction implements Action {
	private EquipmentScreen menu;
	RefreshListAction(EquipmentScreen menu1){
		this.menu=menu1;
	}

	@Override
	public final void run(){
		// Calls showError on the equipment screen passed in at construction.
		this.menu.showError();
	}
}
