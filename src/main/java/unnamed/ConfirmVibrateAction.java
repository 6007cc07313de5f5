package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmVibrateAction implements Action {
	ConfirmVibrateAction(OpenVibrateInputAction opener){}

	@Override
	public final void run(){
			
		// Works like the sound code, but the entered number is sent as option 1.
		if (CCanvas.popup.input.getText() != null && !CCanvas.popup.input.getText().equals("")){
			NetworkManager.getInstance().sendOption((byte) 1, Integer.parseInt(CCanvas.popup.input.getText()));
			CCanvas.clearMenu();
		}
	}
}
