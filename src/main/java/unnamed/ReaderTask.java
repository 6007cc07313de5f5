/*
 * Runs on the reader thread started by ConnectTask and turns the input stream into Packets for the
 * client's listener until the connection drops. Each frame is a command byte, a length and a body;
 * once a key table has arrived, ordinary frames are XORed byte by byte through a rolling position
 * kept on the client. If reading fails while the client still counts as connected, it reports the
 * drop and closes the socket.
 */
package unnamed;

import java.io.IOException;

final class ReaderTask implements Runnable {

	ReaderTask(SocketClient socket) {
		client = socket;
	}

	/**
	 * Example with a four-byte table and readKeyPos 3: index 3 is used, the position becomes 4 and
	 * wraps to 0.
	 */
	private byte nextReadKeyByte(byte encryptedByte) {
		byte result = (byte) ((encryptedByte & 0xFF) ^ (client.keyTable[client.readKeyPos++] & 0xFF));
		if (client.readKeyPos >= client.keyTable.length) {
			client.readKeyPos %= client.keyTable.length;
		}
		return result;
	}

	private void readKeyTable(Packet packet) throws IOException {
		// The table arrives in a plain frame, since encrypted is still false while command -27 is
		// read.
		byte tableSize = packet.reader().readByte();
		client.keyTable = new byte[tableSize];

		for (int i = 0; i < tableSize; i++) {
			client.keyTable[i] = packet.reader().readByte();
		}

		// Each key byte is sent XOR-chained to the one before it
		for (int j = 0; j < client.keyTable.length - 1; j++) {
			// Example: received {a, b, c} become {a, a^b, a^b^c}.
			client.keyTable[j + 1] ^= client.keyTable[j];
		}

		client.encrypted = true;
	}

	@Override
	public final void run() {

		try {
			while (client.connected) {
				byte commandId = client.input.readByte();
				// Command byte, length bytes and body are decrypted in stream order, keeping the
				// key position in step with the sender.
				if (client.encrypted) {
					commandId = nextReadKeyByte(commandId);
				}

				System.out.println("CMD= " + (int) commandId);

				Packet packet = null;
				if (commandId == 90) {
					// Command 90 has a 4-byte length and an unencrypted body
					int totalSize = 0;

					totalSize = client.input.readInt();
					System.out.println("SIZE INT =  " + totalSize);
					if (totalSize < 0) {
						throw new IOException("Invalid packet size: " + totalSize);
					}
					// The buffer grows as data arrives instead of trusting the announced size up front
					byte[] dataBuffer = new byte[Math.min(totalSize, 4096)];
					int bytesRead = 0;
					int index = 0;
					// Example: an announced 10000 bytes starts a 4096 buffer, grows it to 8192,
					// then to 10000.
					while (bytesRead != -1 && index < totalSize) {
						if (index == dataBuffer.length) {
							byte[] grown = new byte[(int) Math.min((long) totalSize, (long) dataBuffer.length * 2)];
							System.arraycopy(dataBuffer, 0, grown, 0, index);
							dataBuffer = grown;
						}
						bytesRead = client.input.read(dataBuffer, index, dataBuffer.length - index);
						if (bytesRead > 0) {
							index += bytesRead;
						}
					}
					client.bytesReceived += index + 5;

					packet = new Packet(commandId, dataBuffer);
				} else {
                    int packetSize;
					if (client.encrypted) {
						byte highByte = client.input.readByte();
						byte lowByte = client.input.readByte();
						highByte = nextReadKeyByte(highByte);
						lowByte = nextReadKeyByte(lowByte);
						packetSize = (highByte & 0xFF) << 8 | (lowByte & 0xFF);
						if (commandId == 90) {
							System.out.println("cmd 90 size= " + packetSize);
						}
					} else {
						packetSize = client.input.readUnsignedShort();
					}

					byte[] packetBuffer = new byte[packetSize];
					int bytesRead = 0;
					int index = 0;
					// End of stream stops this loop with a partly filled buffer; the next readByte
					// then throws and ends the outer loop.
					while (bytesRead != -1 && index < packetSize) {
						bytesRead = client.input.read(packetBuffer, index, packetSize - index);
						if (bytesRead > 0) {
							index += bytesRead;
						}
					}
					client.bytesReceived += index + 5;
					int totalSize = SocketClient.getInstance().bytesReceived + SocketClient.getInstance().bytesSent;
					new StringBuilder(String.valueOf(totalSize / 1024)).append(".").append(totalSize % 1024 / 102)
							.append("Kb").toString();

					if (client.encrypted) {
						for (int i = 0; i < packetBuffer.length; i++) {
							packetBuffer[i] = nextReadKeyByte(packetBuffer[i]);
						}
					}

					packet = new Packet(commandId, packetBuffer);
					GameUtil.log("read Message: cmd" + commandId + ", data:" + packetBuffer);
				}

				if (packet == null) {
					break;
				}

				// A handler exception is printed and the next frame is read; only read failures
				// end the loop.
				try {
					if (packet.commandId == -27) {
						readKeyTable(packet);
					} else {
						System.out.println("read MSG: " + packet.commandId);
					}

					client.listener.onServerMessage(packet);
					client.listener.onExtendedMessage(packet);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		} catch (Exception exception) {
		}

		// connected is still true only when the stream failed by itself, so after disconnect
		// nothing is reported. Within 500 ms of lastActivity, set when the connection opened, the
		// drop counts as a failed connect.
		if (client.connected) {
			if (client.listener != null) {
				if (System.currentTimeMillis() - client.lastActivity > 500L) {
					client.listener.onDisconnected();
				} else {
					client.listener.onConnectFailed();
				}
			}
			if (client.socket != null) {
				client.closeSocket();
			}
		}
	}

	private SocketClient client;
}
