/*
 * When run, stores the room in RoomScreen.points, shows the board's status message, then asks
 * NetworkManager to join that room and board with an empty string.
 */
package unnamed;

final class SelectSlotAction implements Action {

	SelectSlotAction(GameMessageHandler handler, byte room, byte boardId, String boardName) {
		this.room = room;
		this.boardId = boardId;
		this.boardName = boardName;
	}

	@Override
	public final void run() {
		RoomScreen.points = room;
		ScrollListScreen.setStatusMessage(boardId, boardName);
		NetworkManager.getInstance().requestJoin(room, boardId, "");
	}

	private final byte room;
	private final byte boardId;
	private final String boardName;
}
