package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The hit-point highlight that Projectile blinks over a projectile once it reaches Unit.hitX/hitY:
 * five 32x32 frames stacked vertically. No pack in the client names such an image, so it is
 * drawn here: a red ring that narrows from frame to frame.
 */
public final class Geometry {
	public static Bitmap highlightSheet = buildHighlight();

	private static Bitmap buildHighlight() {
		Bitmap sheet = Bitmap.createBitmap(32, 32 * 5, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sheet);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(0xFFFF3030);
		for (int i = 0; i < 5; ++i) {
			// Frame i is centred at y = 16 + 32i with radius 14 - 2i, so the radii run 14, 12, 10,
			// 8, 6 and each ring stays inside its own 32x32 frame.
			canvas.drawCircle(16, 16 + i * 32, 14 - i * 2, paint);
		}
		return sheet;
	}
}
