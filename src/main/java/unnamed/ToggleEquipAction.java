/*
 * Fire handler: closes the quantity popup if open, otherwise toggles the selected item's mark.
 */
package unnamed;

final class ToggleEquipAction implements Action {

	ToggleEquipAction(EquipmentPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void run() {
		if (!owner.confirmOpen)
			owner.toggleEquip();
		else
			owner.confirmOpen = false;
	}

	private EquipmentPanel owner;
}
