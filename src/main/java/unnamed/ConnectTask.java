/*
 * Opens the client's socket on its own thread, with a ConnectWatchdog running beside it to cut off
 * a hung attempt. On success it builds the data streams, starts the MessageWriter and ReaderTask
 * threads, sends command -27 and tells the listener it is connected. On failure it waits half a
 * second and, unless the watchdog has already timed out, closes the client and reports
 * onConnectFailed.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

final class ConnectTask implements Runnable {

	ConnectTask(SocketClient client, String host, int port) {
		this.client = client;
		this.host = host;
		this.port = port;
	}

	@Override
	public final void run() {
		// Reset so a timeout from an earlier attempt does not silence this attempt's failure
		// report.
		SocketClient.timedOut = false;
		new Thread(new ConnectWatchdog(this)).start();

		client.connecting = true;
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        client.connected = true;

		try {
			String targetHost = host;
			int targetPort = port;

			System.out.println("doConnect >" + targetHost + "<");
			client.socket = new Socket(targetHost, targetPort);
			client.socket.setKeepAlive(true);
			client.out = new DataOutputStream(client.socket.getOutputStream());
			client.input = new DataInputStream(client.socket.getInputStream());
			new Thread(client.outbox).start();
			client.readerThread = new Thread(new ReaderTask(client));
			client.readerThread.start();
			client.lastActivity = System.currentTimeMillis();
			// Sent directly rather than through the outbox, which holds packets until a key table
			// has arrived.
			client.sendPacket(new Packet((byte) -27));

            // Clearing connecting tells the watchdog this attempt has finished, so it leaves the
            // socket alone.
            client.connecting = false;
            client.listener.onConnected();
			System.out.println("connected !");
		} catch (Exception exception) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ignored) {
			}

			if (!SocketClient.timedOut) {
				System.out.println("cannot connect to " + host + "port: " + port);
				if (client.connected) {
					System.out.println("because already connect ! ( connected = true)");
				}
				if (client.listener != null) {
					client.disconnect();
					client.listener.onConnectFailed();
				}
			}
		}

	}

	private final String host;
	private final int port;
	final SocketClient client;
}
