/*
 * Sends packet 36 with the entered text as UTF once it is long enough; shorter input only shows a
 * name-too-short message.
 */
package unnamed;

import java.io.IOException;

import leo.game.canvas.CCanvas;

final class SubmitTextAction implements Action {
	SubmitTextAction(FriendListScreen screen){}

	@Override
	public final void run(){
		// 5 - 1 is 4, so a three-character entry is rejected and a four-character one is sent.
		if (CCanvas.infoScreen.inputField.getText().length() < (5 - 1)) {
			CCanvas.showMessage(Strings.nameTooShortMessage());
		} else {
			CCanvas.showWarning(Strings.friendRequestMessage());
			final NetworkManager net = NetworkManager.getInstance();
			final String text = CCanvas.infoScreen.inputField.getText();
			final Packet packet=new Packet((byte)36);
			try {
				packet.writer().writeUTF(text);
			} catch (IOException e) {
			}
			net.socketClient.send(packet);
			packet.cleanup();
		}
	}
}
