package unnamed;

/**
 * Renew button of EquipmentScreen. run reads the selected item's typeId without a check, so an
 * item must be selected whenever this button can fire.
 */
final class RenewClickListener implements Action {
	private EquipmentScreen menu;
	RenewClickListener(EquipmentScreen menu){
		this.menu=menu;
	}

	@Override
	public final void run(){
		// Renew button, shown while the selected item has expired. The item is offered as the
		// closet panel offers it (104 action 1); for an expired item the server's answer is the
		// renewal price, and confirming it (104 action 2) renews the item.
		NetworkManager.getInstance().sendShopRequest((byte) 1, new int[] { this.menu.getSelectedItem().typeId }, (short) -1, (byte) -1);
	}
}
