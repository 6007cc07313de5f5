package unnamed;

import leo.game.canvas.CCanvas;

final class CancelSoundCodeAction implements Action {
	CancelSoundCodeAction(OpenSoundCodeInputAction opener){}

	@Override
	public final void run(){				
		// Closes the popup without sending any xu contribution.
		CCanvas.clearMenu();
	}
}
