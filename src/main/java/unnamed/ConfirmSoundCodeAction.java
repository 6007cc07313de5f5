package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmSoundCodeAction implements Action {
	ConfirmSoundCodeAction(OpenSoundCodeInputAction opener){}

	@Override
	public final void run(){
			
		// Null or empty input does nothing and leaves the popup open; a non-number shows a message;
		// otherwise it sends option 0.
		if (CCanvas.infoScreen.inputField.getText() != null && !CCanvas.infoScreen.inputField.getText().equals("")){
			try {
			NetworkManager.getInstance().sendOption((byte) 0, Integer.parseInt(CCanvas.infoScreen.inputField.getText()));
			CCanvas.clearMenu();
			} catch (NumberFormatException e) {
				CCanvas.showMessage(Strings.amountInvalid());
			}
		}
	}
}
