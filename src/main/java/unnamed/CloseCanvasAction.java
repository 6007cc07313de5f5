package unnamed;

import leo.game.canvas.CCanvas;

/**
 * The handler argument is not kept; running only clears the canvas menu.
 */
final class CloseCanvasAction implements Action {
	/** Read by ReturnToMenuAction; nothing sets it, so the menu is always shown. */
	static Action pending;

	CloseCanvasAction(GameMessageHandler handler) {
	}

	@Override
	public final void run() {
		CCanvas.clearMenu();
	}
}
