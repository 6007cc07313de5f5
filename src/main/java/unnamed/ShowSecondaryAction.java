package unnamed;

import leo.game.canvas.CCanvas;

final class ShowSecondaryAction implements Action {

	ShowSecondaryAction(SelectSlotAction invitecallback) {
	}

	@Override
	public final void run() {
		CCanvas.showMessage(Strings.secondaryMessage());
	}
}
