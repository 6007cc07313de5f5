/*
 * Draws numbered frames from one bitmap in one of two modes. The frame-count constructor spreads
 * rotation frames evenly over 360 degrees and prebuilds rotated copies, except at right angles.
 * The frame-size constructor treats the image as a vertical strip of equal-height frames.
 * drawFrame picks the mode from rotatable, and drawSlice reads square tiles from the source.
 */
package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;

public final class TiledBitmap {
	private int[] offsets;

	private Bitmap source;

	private int stripHeight;

	public int count;

	public int height;

	private Bitmap[] rotated;

	private boolean rotatable;

	public int width;

	public TiledBitmap(Bitmap image, int frameCount) {
		this.source = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
		this.count = frameCount;
		this.rotated = new Bitmap[this.count];
		this.rotatable = true;
		// Integer division: 8 frames give 45 degrees each, so copies are built for frames 1, 3, 5
		// and 7; frameCount must not be 0.
		int degreesPerFrame = 360 / frameCount;
		for (int j = 1; ; ++j) {
			if (j >= this.count) {
				return;
			}
			int angle = j * degreesPerFrame;
			// right angles are drawn with transforms, so no rotated copy is kept for them
			if ((angle == 0) || (angle == 90) || (angle == 180) || (angle == 270))
				continue;
			this.rotated[j] = CCanvas.rotateBitmap(image, j * degreesPerFrame,
					null, -1, -1, false);
		}
	}

	public TiledBitmap(Bitmap image, int frameWidth, int frameHeight) {
		this.source = image;
		this.width = frameWidth;
		this.height = frameHeight;
		this.stripHeight = image.getHeight();
		// Leftover rows are ignored; a 100 px strip with 30 px frames gives 3 frames at y 0, 30
		// and 60.
		this.count = (this.stripHeight / frameHeight);
		this.offsets = new int[this.count];
		for (int i = 0;; ++i) {
			if (i >= this.count)
				return;
			this.offsets[i] = (i * frameHeight);
		}
	}

	public final void drawFrame(int frame, int x, int y,
			int transform, int anchor, GfxCanvas g) {
		if (!this.rotatable) {
			// Frames outside 0..count-1 draw nothing, in either mode.
			if ((frame < 0) || (frame >= this.count))
				return;
			int frameY = this.offsets[frame];
			GfxCanvas.drawImageTransformed(this.source, 0, frameY, this.width,
					this.height, transform, x, y, anchor);
			return;
		}
		if ((frame < 0) || (frame >= this.count))
			return;
		int angle = frame * (360 / this.count);
		if (angle == 0) {
			// Angle 0 draws the source centred, without the given transform or anchor.
			GfxCanvas.drawImageAnchored(this.source, x,
					y, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
			return;
		} else if (angle == 90) {
			GfxCanvas.drawImageTransformed(this.source, 0, 0, this.width,
					this.height, 5, x, y, anchor);
			return;
		} else if (angle == 270) {
			GfxCanvas.drawImageTransformed(this.source, 0, 0, this.width,
					this.height, 6, x, y, anchor);
			return;
		} else if (angle == 180) {
			GfxCanvas.drawImageTransformed(this.source, 0, 0, this.width,
					this.height, 3, x, y, anchor);
			return;
		}
		// Only angles other than 0, 90, 180 and 270 reach this line, and each of those frames has
		// a prebuilt copy.
		GfxCanvas.drawImageTransformed(this.rotated[frame], 0, 0, this.width,
				this.height, transform, x, y, anchor);
		return;
	}

	public final void drawSlice(int frame, int x, int y,
			int transform, int anchor, GfxCanvas g, int row,
			int columns) {
		// Tiles are squares as wide as the source, indexed row*columns+frame; with width 16, row
		// 1, 4 columns and frame 2, the tile is read from y 96.
		GfxCanvas.drawImageTransformed(
				source,
				0,
				(row * columns + frame) * source.getWidth(),
				source.getWidth(), source.getWidth(), 0, x, y,
				GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
	}
}
