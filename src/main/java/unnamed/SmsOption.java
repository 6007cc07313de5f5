package unnamed;

/**
 * One top-up SMS choice (command 122 action 0): the syntax to send, its description and the
 * number to send it to.
 */
public final class SmsOption {
	/**
	 * Plain holder: all three fields are public and mutable, and they stay null until a caller
	 * fills them.
	 */
	public String id;
	public String content;
	public String number;
}
