package unnamed;

final class RenewClickListener implements Action {
	private EquipmentScreen menu;
	RenewClickListener(EquipmentScreen menu1){
		this.menu=menu1;
	}

	@Override
	public final void run(){
		// Renew button, shown while the selected item has expired: opens the shop, where time is
		// bought.
		this.menu.openShop();
	}
}
