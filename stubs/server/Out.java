package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/*
 * Stand-in for the game's server (which can't be had): a payload builder with the client's
 * DataInputStream widths, chained: new Out().i(id).u(name).b(level) then session.send(cmd, out).
 */
public final class Out {
	private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(buf);

	public Out b(int v) {
		return put(() -> out.writeByte(v));
	}

	public Out z(boolean v) {
		return put(() -> out.writeBoolean(v));
	}

	public Out s(int v) {
		return put(() -> out.writeShort(v));
	}

	public Out i(int v) {
		return put(() -> out.writeInt(v));
	}

	public Out u(String v) {
		return put(() -> out.writeUTF(v));
	}

	public Out raw(byte[] v) {
		return put(() -> out.write(v));
	}

	public byte[] bytes() {
		return buf.toByteArray();
	}

	private interface Write {
		void run() throws IOException;
	}

	private Out put(Write w) {
		try {
			w.run();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}
}
