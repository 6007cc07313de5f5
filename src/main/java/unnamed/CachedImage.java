/*
 * Pairs a bitmap with an integer id, used as a lookup key.
 */
package unnamed;

import android.graphics.Bitmap;

public final class CachedImage {
	public Bitmap image;

	public int id;
	
	public CachedImage(Bitmap bitmap, int id) {
		this.image = bitmap;
		this.id = id;
	}
}
