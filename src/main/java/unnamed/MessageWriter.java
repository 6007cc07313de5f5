/*
 * Runs on its own thread as SocketClient's outgoing queue: send calls enqueue, and run drains the
 * queue in order through sendPacket every 10 ms once the client is encrypted. The loop, and so the
 * thread, ends when connected turns false.
 */
package unnamed;

import java.util.Vector;

final class MessageWriter implements Runnable {


	public MessageWriter(SocketClient socketClient) {
		client = socketClient;
		queue = new Vector();
	}

	public final void enqueue(Packet packet) {
		queue.addElement(packet);
	}

	@Override
	public final void run() {
		while (client.connected) {
			// Queued packets are held until the key exchange has finished
			if (client.encrypted) {
				while (queue.size() > 0) {
					Packet packet = (Packet) queue.elementAt(0);
					queue.removeElementAt(0);
					client.sendPacket(packet);
				}
			}

			try {
				Thread.sleep(10L);
			} catch (InterruptedException ignored) {

            }
		}
	}

    private SocketClient client;
	private final Vector queue;

}
