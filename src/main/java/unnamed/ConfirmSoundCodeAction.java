package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmSoundCodeAction implements Action {
	ConfirmSoundCodeAction(OpenSoundCodeInputAction opener){}

	@Override
	public final void run(){
			
		// Null or empty input does nothing and leaves the popup open; otherwise it sends option 0.
		if (CCanvas.popup.input.getText() != null && !CCanvas.popup.input.getText().equals("")){
			NetworkManager.getInstance().sendOption((byte) 0, Integer.parseInt(CCanvas.popup.input.getText()));
			CCanvas.clearMenu();
		}
	}
}
