package unnamed;

final class RenewClickListener implements Action {
	private EquipmentScreen menu;
	RenewClickListener(EquipmentScreen menu1){
		this.menu=menu1;
	}

	@Override
	public final void run(){
		// Renew button, shown while the selected item has expired. This screen has no renew request
		// of its own, so it goes through openShop as the combine button does.
		this.menu.openShop();
	}
}
