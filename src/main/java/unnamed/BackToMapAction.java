package unnamed;

import leo.game.canvas.CCanvas;

final class BackToMapAction implements Action {

	BackToMapAction(EquipmentPanel panel) {
		this.owner = panel;
	}

	@Override
	public final void run() {
		// While the quantity popup is open, back closes it instead of leaving.
		if (!owner.confirmOpen) {
			CCanvas.mapScreen.visible = false;
			CCanvas.mapScreen.setScreen(CCanvas.returnScreen);
		}
		else owner.confirmOpen = false;
	}

	private EquipmentPanel owner;
}
