/*
 * Pairs an integer id with a bitmap; BitmapRegistry stores and searches these pairs.
 */
package unnamed;

import android.graphics.Bitmap;

public final class IdBitmap {
	public int id;
	public Bitmap bitmap;

	public IdBitmap(int id, Bitmap bitmap) {
		this.id = id;
		this.bitmap = bitmap;
	}
}
