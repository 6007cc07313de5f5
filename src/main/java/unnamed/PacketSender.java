package unnamed;

/**
 * Where outgoing packets go. SocketClient queues them until the key exchange is done.
 */
public interface PacketSender {
	/**
	 * Callers must not assume the packet has left when send returns.
	 */
	void send(Packet packet);
}
