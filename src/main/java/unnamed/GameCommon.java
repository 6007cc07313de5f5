package unnamed;

import android.graphics.Bitmap;

/**
 * Shared battle pieces: the aura drawn around a unit whose special power is full (four 41x47
 * frames stacked vertically), and the quadrant test that turns bullet 47's shooter. No pack in
 * the client names an aura image, so it is made plain (transparent) at that size, as Images does
 * for its unnamed images.
 */
public final class GameCommon {
	public static Bitmap auraImage = Bitmap.createBitmap(41, 47 * 4, Bitmap.Config.ARGB_8888);

	/**
	 * The quadrant of (px, py) seen from (x, y): bit 0 is set when the point lies to the right and
	 * bit 1 when it lies below, so 0 is up-left, 1 up-right, 2 down-left and 3 down-right.
	 */
	public static int getQuadrant(int x, int y, int px, int py) {
		int quadrant = 0;
		// Equal coordinates never set a bit, so a point on the same column or row counts as left
		// or up. From (0,0), the point (5,0) gives 1.
		if (px > x) {
			quadrant |= 1;
		}
		if (py > y) {
			quadrant |= 2;
		}
		return quadrant;
	}
}
