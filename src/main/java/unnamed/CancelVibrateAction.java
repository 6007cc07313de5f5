package unnamed;

import leo.game.canvas.CCanvas;

final class CancelVibrateAction implements Action {
	CancelVibrateAction(OpenVibrateInputAction opener){}

	@Override
	public final void run(){				
		// Closes the popup without sending any luong contribution.
		CCanvas.clearMenu();
	}
}
