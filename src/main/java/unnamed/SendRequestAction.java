/*
 * When run, sends request type 1 with the stored value through NetworkManager.
 */
package unnamed;

final class SendRequestAction implements Action {

	SendRequestAction(GameMessageHandler handler, int requestId) {
		value = requestId;
	}

	@Override
	public final void run() {
		NetworkManager.getInstance().sendRequest((byte) 1, value);
	}

	private final int value;
}
