/*
 * Yes handler for the equip question: sends a type 1 message without ids, clears all marks, closes
 * the menu.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmEquipAction implements Action {

	ConfirmEquipAction(EquipmentPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void run() {
		NetworkManager.getInstance().send((byte)1, (byte)-1, (int[])null, (byte[])null);
		owner.resetSelection();
		CCanvas.clearMenu();
	}

	private EquipmentPanel owner;
}
