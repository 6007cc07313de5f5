package unnamed;

import leo.game.canvas.CCanvas;

final class CloseCanvasAction implements Action {

	CloseCanvasAction(GameMessageHandler gamemessagehandler) {
	}

	@Override
	public final void run() {
		CCanvas.clearMenu();
	}
}
