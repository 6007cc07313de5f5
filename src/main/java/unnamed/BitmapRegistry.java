/*
 * Keeps one process-wide list of id and bitmap pairs and finds a bitmap by id with a linear scan.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Vector;

public final class BitmapRegistry {
	private static Vector entries;

	public static void addEntry(IdBitmap entry) {
		// There is no duplicate check, so an id can be added twice and lookups then see only the
		// earlier entry.
		entries.addElement(entry);
	}

	static {
		entries = new Vector();
	}

	public static boolean hasEntry(int id) {
		boolean found = false;
		for (int j = 0; j < entries.size();) {
			if (((IdBitmap) entries.elementAt(j)).id != id) {
				j += 1;
				continue;
			}
			found = true;
			break;
		}
		return found;
	}

	/**
	 * Returns null for an unknown id; hasEntry tells that case apart from an entry whose bitmap is
	 * null.
	 */
	public static Bitmap getEntry(int id) {
		for (int i = 0;; ++i) {
			if (i >= entries.size())
				return null;
			if (((IdBitmap) entries.elementAt(i)).id != id)
				continue;
			return ((IdBitmap) entries.elementAt(i)).bitmap;
		}
	}
}
