package unnamed;

/**
 * Receives the socket's events. ReaderTask passes every packet to onServerMessage and then to
 * onExtendedMessage; each handles its own set of command ids.
 */
public interface ConnectionListener {
	void onConnected();

	void onConnectFailed();

	void onDisconnected();

	/**
	 * Both handlers get every packet, so each must ignore the command ids it does not handle.
	 */
	void onServerMessage(Packet packet);

	void onExtendedMessage(Packet packet);
}
