package unnamed;

import leo.game.canvas.CCanvas;

final class BackToMapAction implements Action {

	BackToMapAction(EquipmentPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void run() {
		// While the quantity popup is open, back closes it instead of leaving. Otherwise the
		// equipment screen comes back; closing, left set by its openShop, is cleared so it stays.
		if (!owner.confirmOpen) {
			CCanvas.equipmentScreen.closing = false;
			CCanvas.equipmentScreen.setScreen(CCanvas.battleState);
		}
		else owner.confirmOpen = false;
	}

	private EquipmentPanel owner;
}
