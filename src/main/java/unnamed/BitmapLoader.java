/*
 * Turns asset files, byte arrays and ARGB pixel arrays into Android bitmaps through BitmapFactory
 * and Bitmap.createBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import leo.game.canvas.TerrainMidlet;

public final class BitmapLoader {
	public static Bitmap loadImage(String name) {
		InputStream is = null;
		// The name is appended to "images" with no separator, so "/box.png" opens
		// "images/box.png".
		try {
			is = TerrainMidlet.assets.open("images" + name);
		} catch (IOException e) {

			System.out.println("!!!!!!!    error loadImage:" + name);
			e.printStackTrace();
		}

		// After an IOException, is is still null when it reaches decodeStream.
		return BitmapFactory.decodeStream(is);
	}

	public static Bitmap decodeBytes(byte[] data, int length) {
		return BitmapFactory.decodeByteArray(data, 0, length);
	}

	public static Bitmap createFromArgb(int[] pixels, int width,
			int height, boolean processAlpha) {
		// Bad arguments fail here, before any bitmap is allocated.
		if (pixels == null)
			throw new NullPointerException();
		if ((width <= 0) || (height <= 0))
			throw new IllegalArgumentException();

		return Bitmap.createBitmap(pixels, width,
				height, Bitmap.Config.ARGB_8888);
	}
}
