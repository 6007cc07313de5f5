/*
 * Cancel handler for the equip question: closes the menu and clears all item marks.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CancelEquipAction implements Action {

	CancelEquipAction(EquipmentPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void run() {
		CCanvas.clearMenu();
		owner.resetSelection();
	}

	private EquipmentPanel owner;
}
