package unnamed;

final class SelectSlotAction implements Action {

	SelectSlotAction(GameMessageHandler gamemessagehandler, byte slot, byte secondaryId, String bullet) {
		slotIndex = slot;
		mode = secondaryId;
		message = bullet;
	}

	@Override
	public final void run() {
		RoomScreen.points = slotIndex;
		ScrollListScreen.setStatusMessage(mode, message);
		NetworkManager.getInstance().requestJoin(slotIndex, mode, "");
	}

	private final byte slotIndex;
	private final byte mode;
	private final String message;
}
