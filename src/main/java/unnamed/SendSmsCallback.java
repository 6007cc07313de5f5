package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

/**
 * Confirms command 63: sends the SMS text data to the number target.
 */
final class SendSmsCallback implements Action {

	/**
	 * The handler is not kept; only the text and the number are stored.
	 */
	SendSmsCallback(GameMessageHandler handler, String data, String target) {
		this.data = data;
		this.target = target;
	}

	@Override
	public final void run() {
		CCanvas.clearMenu();
		GameMessenger messenger = GameMessenger.getInstance();
		// The confirm menu is cleared first. The outcome arrives later through one of the two
		// callbacks, both reporting to the same messenger.
		TerrainMidlet.sendSms(data, "sms://" + target, new SmsSentCallback(messenger), new SmsErrorCallback(messenger));
	}

	private final String data;
	private final String target;
}
