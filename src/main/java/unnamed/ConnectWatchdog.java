/*
 * Waits 20 seconds and, if the attempt is still connecting, closes the socket, sets timedOut so
 * ConnectTask stays silent, clears both flags and reports onConnectFailed.
 */
package unnamed;

final class ConnectWatchdog implements Runnable {

	ConnectWatchdog(ConnectTask connectTask) {
		this.connectTask = connectTask;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException ignored) {

        }

		if (connectTask.client.connecting) {
			try {
				connectTask.client.socket.close();
			} catch (Exception ignored) {

            }

			System.out.println("TIMEOUT");
			SocketClient.timedOut = true;
			connectTask.client.connecting = false;
			connectTask.client.connected = false;
			connectTask.client.listener.onConnectFailed();
		}
	}

	private ConnectTask connectTask;
}
