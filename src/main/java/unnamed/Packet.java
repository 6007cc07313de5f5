package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One protocol message: a command id and its payload. A packet built with only an id is written
 * through writer(); a packet built with data is read through reader(), and repeated reader() calls
 * continue on the same stream.
 */
public final class Packet {

	/**
	 * Outgoing form: data and input stay null, so reader() returns null and getData copies the
	 * buffer.
	 */
	public Packet(byte commandId) {
		this.commandId = commandId;
		buffer = new ByteArrayOutputStream();
		output = new DataOutputStream(buffer);
	}

	/**
	 * Incoming form: buffer and output stay null, so writer() returns null.
	 */
	public Packet(byte commandId, byte[] data) {
		this.commandId = commandId;
		this.data = data;
		input = new DataInputStream(new ByteArrayInputStream(data));
	}

	public DataInputStream reader() {
		return input;
	}

	public DataOutputStream writer() {
		return output;
	}

	/**
	 * A fresh copy of the payload on each call, so encrypting it in place never touches the packet.
	 * An empty packet gives an empty array, never null, so once the key is set its length is
	 * encrypted like any other.
	 */
	public byte[] getData() {
		// Only the outgoing constructor sets buffer, so it decides which form this is.
		if (buffer != null) {
			return buffer.toByteArray();
		}
		return data.clone();
	}

	/**
	 * Closes the streams. The written bytes stay readable, because the packet may still be waiting
	 * in the send queue.
	 */
	public void cleanup() {
		try {
			if (output != null) {
				output.close();
			}
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
		}
	}

	public byte commandId;
	private byte[] data;
	private ByteArrayOutputStream buffer;
	private DataOutputStream output;
	private DataInputStream input;
}
