/*
 * Cancel handler for the remove question: closes the menu and zeroes the panel's pendingValue.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CancelRemoveAction implements Action {

	CancelRemoveAction(EquipmentPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void run() {
		CCanvas.clearMenu();
		owner.pendingValue = 0;
	}

	private EquipmentPanel owner;
}
