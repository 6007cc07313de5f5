/*
 * Shows the invite-accepted message on the canvas; the constructor argument is unused.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ShowSecondaryAction implements Action {

	ShowSecondaryAction(SelectSlotAction slotAction) {
	}

	@Override
	public final void run() {
		CCanvas.showMessage(Strings.inviteAcceptedMessage());
	}
}
