package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmVibrateAction implements Action {
	ConfirmVibrateAction(OpenVibrateInputAction opener){}

	@Override
	public final void run(){
			
		// Works like the xu contribution, but the entered number is sent as option 1.
		if (CCanvas.infoScreen.inputField.getText() != null && !CCanvas.infoScreen.inputField.getText().equals("")){
			try {
			NetworkManager.getInstance().sendOption((byte) 1, Integer.parseInt(CCanvas.infoScreen.inputField.getText()));
			CCanvas.clearMenu();
			} catch (NumberFormatException e) {
				CCanvas.showMessage(Strings.amountInvalid());
			}
		}
	}
}
