package unnamed;

import leo.game.canvas.CCanvas;

/**
 * Declining an invite (command 78) sends nothing; it only closes the dialog.
 */
final class InviteDeclineCallback implements Action {

	/**
	 * handler is accepted but not kept, because run needs no state.
	 */
	InviteDeclineCallback(GameMessageHandler handler) {
	}

	@Override
	public final void run() {
		CCanvas.clearMenu();
	}
}
