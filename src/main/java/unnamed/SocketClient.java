/*
 * Holds one TCP connection to the game server, usually the shared instance from getInstance.
 * connect starts a ConnectTask thread that opens the streams and starts the MessageWriter and
 * ReaderTask threads; send only queues, while sendPacket writes a frame of command byte, two-byte
 * length and payload. After the key table arrives both directions XOR each byte with keyTable
 * through separate cursors, readKeyPos and writeKeyPos. closeSocket clears the key state and
 * flags, which ends the worker loops.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

public final class SocketClient implements PacketSender {
    // Outgoing bytes are XORed with the rolling key table
    private byte nextKeyByte(byte plainByte) {
        byte result = (byte) (plainByte & 0xFF ^ keyTable[writeKeyPos++] & 0xFF);
        if (writeKeyPos >= keyTable.length) {
            writeKeyPos %= keyTable.length;
        }
        return result;
    }

    public static SocketClient getInstance() {
        if (instance == null) {
            instance = new SocketClient();
        }
        return instance;
    }

    public SocketClient() {
        outbox = new MessageWriter(this);
        keyTable = null;
    }

    /**
     * Synchronized so frames from ConnectTask and the MessageWriter thread never interleave and
     * writeKeyPos advances in the order bytes reach the stream. Example: a 300-byte payload sends
     * length bytes 1 and 44. Write failures are printed, not rethrown.
     */
    final synchronized void sendPacket(Packet packet) {
        byte commandId = packet.commandId;
        byte[] payload = packet.getData();

        try {
            if (encrypted) {
                commandId = nextKeyByte(commandId);
                out.writeByte(commandId);
            } else {
                out.writeByte(commandId);
            }

            if (payload != null) {
                int payloadLength = payload.length;
                if (encrypted) {
                    int high = payloadLength >> 8;
                    byte encryptedHigh = nextKeyByte((byte) high);
                    out.writeByte(encryptedHigh);

                    byte encryptedLow = nextKeyByte((byte) payloadLength);
                    out.writeByte(encryptedLow);
                } else {
                    out.writeShort(payloadLength);
                }

                if (encrypted) {
                    for (int i = 0; i < payload.length; i++) {
                        // The array returned by getData is overwritten with its encrypted bytes.
                        payload[i] = nextKeyByte(payload[i]);
                    }
                }

                out.write(payload);
                // Adds five per frame on top of the payload, as ReaderTask does for received
                // frames.
                bytesSent += payload.length + 5;
            } else {
                out.writeShort(0);
                bytesSent += 5;
            }

            out.flush();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Resetting keyTable and both cursors makes the next connection start unencrypted at position
     * 0; clearing connected ends the MessageWriter and ReaderTask loops.
     */
    final void closeSocket() {
        keyTable = null;
        readKeyPos = 0;
        writeKeyPos = 0;

        connected = false;
        connecting = false;

        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (out != null) {
                out.close();
                out = null;
            }
            if (input != null) {
                input.close();
                input = null;
            }
            readerThread = null;
            System.gc();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void send(Packet packet) {
        outbox.enqueue(packet);
    }

    /**
     * A call made while a connection is open or underway is ignored.
     */
    public final void connect(String host, int port) {
        if (connected || connecting) {
            return;
        }

        encrypted = false;
        socket = null;
        connectThread = new Thread(new ConnectTask(this, host, port));
        connectThread.start();
    }

    public final void disconnect() {
        closeSocket();
    }

    public static SocketClient instance;
    public ConnectionListener listener;
    public boolean connected;
    public boolean connecting;
    boolean encrypted;
    public byte[] keyTable;
    byte readKeyPos;
    private byte writeKeyPos;
    public DataOutputStream out;
    public DataInputStream input;
    public Socket socket;
    MessageWriter outbox;
    private Thread connectThread;
    public Thread readerThread;
    long lastActivity;
    public int bytesSent;
    public int bytesReceived;
    /**
     * Shared by ConnectTask and ConnectWatchdog: set when the watchdog gives up, so the task does
     * not report the failure again.
     */
    public static boolean timedOut;
}
