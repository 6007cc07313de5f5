/*
 * Details handler. Non-iconMode items show their stats; iconMode items named with the bundle
 * prefix show the done text and send an item command with their spriteId as a byte; other items
 * show their name.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ItemUseAction implements Action {

	ItemUseAction(EquipmentPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void run() {
		if (!owner.getSelectedItem().iconMode)
			CCanvas.showMessage(owner.getSelectedItem().buildStatText());
		else if (owner.getSelectedItem().name.startsWith(Strings.bundlePrefix())) {
			CCanvas.showMessage(Strings.removeDoneText());
			NetworkManager.getInstance().sendItemCommand((byte)owner.getSelectedItem().spriteId, (byte)1, (byte)-1);
		}
		else
			CCanvas.showMessage(owner.getSelectedItem().name);
	}

	private EquipmentPanel owner;
}
