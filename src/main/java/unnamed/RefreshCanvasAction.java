/*
 * Refreshes the canvas battle state when run; the handler argument is unused.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class RefreshCanvasAction implements Action {

	RefreshCanvasAction(GameMessageHandler handler) {
	}

	@Override
	public final void run() {
		CCanvas.battleState.refresh();
	}
}
