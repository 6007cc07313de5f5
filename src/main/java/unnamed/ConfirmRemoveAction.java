/*
 * Yes handler for the remove question: sends a type 2 shop request without ids, shows the done
 * prompt, and zeroes pendingValue and checkedCount.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmRemoveAction implements Action {

	ConfirmRemoveAction(EquipmentPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void run() {
		NetworkManager.getInstance().sendShopRequest((byte)2, (int[])null, (short)-1, (byte)-1);
		CCanvas.showPrompt(Strings.removeDoneText());
		owner.pendingValue = 0;
		owner.checkedCount = 0;
	}

	private EquipmentPanel owner;
}
