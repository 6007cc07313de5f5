/*
 * Sends packet 33 carrying the player id of the entry under the cursor, then shows a request-sent
 * warning.
 */
package unnamed;

import java.io.IOException;

import leo.game.canvas.CCanvas;

final class DeleteEntryAction implements Action {
	private FriendListScreen screen;
	DeleteEntryAction(FriendListScreen screen){
		this.screen=screen;
	}

	@Override
	public final void run(){
		// The cursor must index an existing UnitData in items, or elementAt throws.
		final int itemId=((UnitData)this.screen.items.elementAt(this.screen.cursor)).playerId;
		NetworkManager net = NetworkManager.getInstance();
		final Packet packet=new Packet((byte)33);
		try {
			packet.writer().writeInt(itemId);
		} catch (IOException e) {
		}
		net.socketClient.send(packet);
		packet.cleanup();
		CCanvas.showWarning(Strings.requestSentMessage());
	}
}
