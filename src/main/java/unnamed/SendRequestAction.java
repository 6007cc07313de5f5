package unnamed;

final class SendRequestAction implements Action {

	SendRequestAction(GameMessageHandler gamemessagehandler, int invitePlayerId) {
		value = invitePlayerId;
	}

	@Override
	public final void run() {
		NetworkManager.getInstance().sendRequest((byte) 1, value);
	}

	private final int value;
}
