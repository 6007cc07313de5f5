package unnamed;

/**
 * Combine button of EquipmentScreen; it keeps the screen so run can open its panel.
 */
final class ShopClickListener implements Action {
	private EquipmentScreen menu;
	ShopClickListener(EquipmentScreen menu){
		this.menu=menu;
	}

	@Override
	public final void run(){
		// Combine button: openShop shows the panel where items are checked and submitted.
		this.menu.openShop();
	}
}
