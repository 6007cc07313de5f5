/*
 * Reads a named file from the activity's private storage into memory and exposes its first byte as
 * a small stored setting.
 */
package unnamed;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Hashtable;

public final class RmsLoader {
	static {
		new Hashtable();
	}

	/**
	 * Returns the file's first byte as a signed value, or -1 when the file cannot be read or is
	 * empty.
	 */
	public static int readFirstByte(String name, Activity activity) {
		byte[] dataBytes = readRecord(name,activity);
		return dataBytes == null || dataBytes.length == 0 ? -1 : dataBytes[0];
	}

	/**
	 * Reads the whole file in 1024-byte chunks until end of stream; any exception, such as a
	 * missing file, is printed and yields null.
	 */
	private static byte[] readRecord(String name,Activity activity) {
		FileInputStream is = null;
		try {
			is = activity.openFileInput(name); 
			ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			while(true){
				int n = is.read(buff);
				// read returns -1 only at end of stream; each chunk appends just the n bytes
				// actually read.
				if(n == -1) break;
				dataOut.write(buff, 0, n);
			}
			byte[] dataBytes = dataOut.toByteArray();
			if(is != null){
				is.close();
				System.out.println("load rms '" + name +"' suscess!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				return dataBytes;
			}
		}catch (Exception e) {
			System.out.println("load rms '" + name +"' error!");
			e.printStackTrace();
		}
		return null;
	}
}
