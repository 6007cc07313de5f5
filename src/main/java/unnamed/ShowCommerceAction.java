/*
 * Shows the invite-declined message on the canvas; the constructor argument is unused.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ShowCommerceAction implements Action {

	ShowCommerceAction(SelectSlotAction slotAction) {
	}

	@Override
	public final void run()
	{
		CCanvas.showMessage(Strings.inviteDeclinedMessage());
	}
}
