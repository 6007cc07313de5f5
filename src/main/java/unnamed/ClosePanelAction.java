/*
 * Handler that asks the owner's game to show its dialog, then closes the menu.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ClosePanelAction implements Action {

	ClosePanelAction(ScreenBackAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.game.showDialog();
		CCanvas.clearMenu();
	}

	private ScreenBackAction owner;
}
