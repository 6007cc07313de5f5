package unnamed;

final class RefreshListAction implements Action {
	private EquipmentScreen menu;
	RefreshListAction(EquipmentScreen menu){
		this.menu=menu;
	}

	@Override
	public final void run(){
		// Calls showDetails on the equipment screen passed in at construction.
		this.menu.showDetails();
	}
}
