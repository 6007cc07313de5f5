package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

/*
 * Stand-in for the game's server (which can't be had): one client connection. It keeps the key
 * of the key exchange, its read and write positions in it, and the account logged in on it.
 * Framing as the client's SocketClient and ReaderTask have it: [cmd][len:2][body], each byte XORed
 * with the next key byte once the key is set; a reply 90 has a plain 4-byte length and a plain
 * body, and only its command byte takes a key byte.
 */
public final class Session {
	public final GameServer server;
	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;
	private byte[] key;
	private int readPos;
	private int writePos;
	/** The account logged in on this connection, or null. */
	public volatile World.Account account;
	/** What the client told at connect (commands 58 and 127). */
	public int provider;
	public String agent = "";

	Session(GameServer server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		this.in = new DataInputStream(socket.getInputStream());
		this.out = new DataOutputStream(socket.getOutputStream());
	}

	public World world() {
		return server.world;
	}

	/** Sends one packet. */
	public synchronized void send(int cmd, byte[] payload) {
		try {
			out.writeByte(code((byte) cmd));
			if (cmd == 90) {
				out.writeInt(payload.length);
				out.write(payload);
			} else {
				out.writeByte(code((byte) (payload.length >> 8)));
				out.writeByte(code((byte) payload.length));
				byte[] body = payload.clone();
				for (int i = 0; i < body.length; i++) {
					body[i] = code(body[i]);
				}
				out.write(body);
			}
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	public void send(int cmd, Out payload) {
		send(cmd, payload.bytes());
	}

	/** A text the client shows in a dialog (command 4). */
	public void message(String text) {
		send(4, new Out().u(text));
	}

	/** Reads the next client packet; its payload is returned as a stream, the command in cmd[0]. */
	DataInputStream read(int[] cmd) throws IOException {
		cmd[0] = decode(in.readByte());
		int len = (decode(in.readByte()) & 0xFF) << 8 | (decode(in.readByte()) & 0xFF);
		byte[] body = new byte[len];
		in.readFully(body);
		for (int i = 0; i < len; i++) {
			body[i] = decode(body[i]);
		}
		return new DataInputStream(new ByteArrayInputStream(body));
	}

	/**
	 * Answers the client's -27: a fresh key of 16 bytes (the client holds its length in a signed
	 * byte), sent plain with each byte XORed with the one before, as ReaderTask undoes it.
	 */
	void exchangeKey() {
		byte[] k = new byte[16];
		new SecureRandom().nextBytes(k);
		Out o = new Out().b(k.length).b(k[0]);
		for (int j = 1; j < k.length; j++) {
			o.b(k[j] ^ k[j - 1]);
		}
		send(-27, o);
		synchronized (this) {
			key = k;
		}
	}

	private byte code(byte b) {
		if (key == null) {
			return b;
		}
		byte r = (byte) (b ^ key[writePos]);
		writePos = (writePos + 1) % key.length;
		return r;
	}

	private byte decode(byte b) {
		if (key == null) {
			return b;
		}
		byte r = (byte) (b ^ key[readPos]);
		readPos = (readPos + 1) % key.length;
		return r;
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
