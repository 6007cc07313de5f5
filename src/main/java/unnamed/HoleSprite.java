/*
 * Represents one piece of destructible terrain at map position x,y, keeping an ARGB pixel copy
 * (alphaPixels) of its bitmap that explosions edit in place. A static table of ten crater mask
 * bitmaps, loaded once when the class initialises, is indexed by bomb type. carve stamps the
 * chosen mask into the pixels and marks the sprite dirty. updateBitmap rebuilds the bitmap only
 * when usePixelBuffer is off; otherwise draw paints alphaPixels directly. setBitmap must run
 * before any pixel query, since alphaPixels stays null until then.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class HoleSprite {
	/**
	 * Scratch mask buffer and sizes, rewritten by every carve call and shared by all instances.
	 */
	private static int[] maskPixels;
	private static Bitmap[] holeBitmaps;
	private static byte maskIndex;
	int[] alphaPixels;
	private boolean dirty = false;
	private Bitmap bitmap;
	public int spriteWidth;
	public int spriteHeight;
	public int x;
	public int y;
	public int typeId;
	public boolean enabled;
	public static Bitmap holeImage;
	private static int maskWidth;
	private static int maskHeight;
	/**
	 * When true, drawing uses alphaPixels directly and no bitmap is rebuilt after carving.
	 */
	public static boolean usePixelBuffer = true;

	static {
		holeBitmaps = new Bitmap[10];
		GameUtil.imageLoader = new PackedResources("hole");
		holeImage = GameUtil.imageLoader
				.loadImage("mangnhen.png");
		holeBitmaps[0] = GameUtil.imageLoader.loadImage("h32x26.png");
		holeBitmaps[1] = GameUtil.imageLoader.loadImage("smallhole.png");
		holeBitmaps[2] = GameUtil.imageLoader.loadImage("smallhole.png");
		holeBitmaps[3] = GameUtil.imageLoader.loadImage("h36x30.png");
		holeBitmaps[4] = GameUtil.imageLoader.loadImage("rocket.png");
		holeBitmaps[5] = GameUtil.imageLoader.loadImage("rangehole.png");
		holeBitmaps[6] = GameUtil.imageLoader.loadImage("hrangcua.png");
		holeBitmaps[7] = GameUtil.imageLoader.loadImage("hgrenade.png");
		holeBitmaps[8] = GameUtil.imageLoader.loadImage("h14x12.png");
		holeBitmaps[9] = GameUtil.imageLoader.loadImage("h55x50.png");
		GameUtil.imageLoader = null;
	}

	public HoleSprite() {

	}

	/**
	 * Without a bitmap the sprite has zero size and null pixels until setBitmap runs when the
	 * image arrives.
	 */
	public HoleSprite(int typeId, int x, int y, Bitmap bitmap, boolean enabled) {
		this.x = x;
		this.y = y;
		this.typeId = typeId;
		this.enabled = enabled;
		if (bitmap != null) {
			setBitmap(bitmap);
		}
	}

	public static int getHoleWidth(int bombType) {

		return holeBitmaps[mapTypeToBitmapIndex(bombType)].getWidth();
	}

	public static int getHoleHeight(int bombType) {
		return holeBitmaps[mapTypeToBitmapIndex(bombType)].getHeight();
	}

	/**
	 * Maps a bomb type to an index into holeBitmaps; unlisted types fall back to 0. Example: type
	 * 44 gives 2, type 9 gives 5.
	 */
	private static byte mapTypeToBitmapIndex(int bombType) {
		switch (bombType) {
		case 7:
		case 15:
		case 22:
		case 31:
		case 37:
		case 42:
		case 43:
		case 45:
		case 57:
			return 7;
		case 2:
		case 20:
		case 30:
			return 0;
		case 17:
		case 18:
			return 2;
		case 24:
		case 0:
		case 32:
		case 48:
		case 52:
			return 3;
		case 27:
		case 1:
			return 1;
		case 11:
		case 19:
		case 21:
		case 44:
			return 2;
		case 9:
			return 5;
		case 10:
			return 4;
		case 25:
		case 47:
			return 8;
		case 3:
			return 9;
		case 12:
		case 6:
			return 6;
		}
		return 0;
	}

	/**
	 * Row-major lookup; coordinates must lie inside the sprite or the index goes out of range.
	 * Example: width 40, point (3, 2) reads index 83.
	 */
	public final int getPixelAt(int localX, int localY) {
		return alphaPixels[localY * spriteWidth + localX];
	}

	public final void updateBitmap() {

		if (dirty) {
			if (!usePixelBuffer) {
				bitmap = BitmapLoader.createFromArgb(alphaPixels, spriteWidth,
						spriteHeight, true);
			}
			dirty = false;
		}
	}

	/**
	 * Stamps the bomb's mask centred on (holeX, holeY) in map coordinates; mask pixels falling
	 * outside the sprite are skipped.
	 */
	public final void carve(int holeX, int holeY, int bombType) {
		maskIndex = mapTypeToBitmapIndex(bombType);

		maskWidth = holeBitmaps[maskIndex].getWidth();
		maskHeight = holeBitmaps[maskIndex].getHeight();

		maskPixels = new int[maskWidth * maskHeight];

		holeBitmaps[maskIndex].getPixels(maskPixels, 0, maskWidth, 0, 0, maskWidth,
				maskHeight);
		int mapX = this.x;
		int mapY = this.y;
		int adjX = holeX - maskWidth / 2;
		int adjY = holeY - maskHeight / 2;
		int startOffsetX = 0;
		int startOffsetY = 0;
		if (adjX < mapX) {

			int overlapX = mapX - adjX;

			if (maskWidth - overlapX > spriteWidth) {
				startOffsetX = maskWidth - overlapX - spriteWidth;
				int startOffsetXCopy = startOffsetX;
			}
		} else {

			int overlapX = spriteWidth - (adjX - mapX) + startOffsetX;

			if (overlapX > maskWidth) {
				startOffsetX = overlapX - maskWidth;
				int startOffsetXCopy = startOffsetX;
			}
		}
		if (adjY < mapY) {

			int overlapY = mapY - adjY;

			if (maskHeight - overlapY > spriteHeight) {
				startOffsetY = maskHeight - overlapY - spriteHeight;
				int startOffsetYCopy = startOffsetY;
			}
		} else {

			int overlapY = spriteHeight - adjY + mapY + startOffsetY;

			if (overlapY > maskHeight) {
				startOffsetY = overlapY - maskHeight;
				int startOffsetYCopy = startOffsetY;
			}
		}
		// Top-left of the mask in sprite-local coordinates. Example: holeX 120, x 100 and mask
		// width 32 give srcX 4.
		int srcX = (holeX - this.x) - (maskWidth / 2);
		int srcY = (holeY - this.y) - (maskHeight / 2);

		// red mask pixels blacken solid terrain, black mask pixels clear it
		for (int py = 0; py < maskHeight; py++) {
			for (int px = 0; px < maskWidth; px++) {
				int localX = srcX + px;
				int localY = srcY + py;
				if (GameUtil.inRect(localX, localY, 0, 0, spriteWidth,
						spriteHeight)) {

					// Red changes a pixel only when hasHighBits accepts it; mask colours other
					// than red and black leave the pixel unchanged.
					if (maskPixels[py * maskWidth + px] == Color.RED
							&& GameUtil.hasHighBits(getPixelAt(srcX + px, srcY
									+ py))) {
						alphaPixels[(srcY + py) * spriteWidth + srcX + px] = Color.BLACK;
					} else if (maskPixels[py * maskWidth + px] == Color.BLACK) {
						alphaPixels[(srcY + py) * spriteWidth + srcX + px] = 0;
					}
				}
			}
		}

		dirty = true;
	}

	/**
	 * The first sprite of a type reads pixels from its bitmap. Later ones copy the current pixels
	 * of an existing sprite of that type into their own array, so carving one does not alter the
	 * others.
	 */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;

		spriteWidth = this.bitmap.getWidth();
		spriteHeight = this.bitmap.getHeight();
		if (!HoleManager.hasHoleWithType(typeId)) {

			alphaPixels = new int[spriteWidth * spriteHeight];
			this.bitmap.getPixels(alphaPixels, 0, spriteWidth, 0, 0,
					spriteWidth, spriteHeight);
		} else {
			alphaPixels = new int[spriteWidth * spriteHeight];
			System.arraycopy(HoleManager.getPixelsOfType(typeId), 0,
					alphaPixels, 0, spriteWidth * spriteHeight);
		}
	}

	/**
	 * Skips drawing when the sprite lies more than one sprite size outside the camera view on any
	 * side.
	 */
	public final void draw(GfxCanvas dest) {
		if ((x < CameraController.cameraX - spriteWidth
				|| x > CameraController.cameraX
						+ Screen.screenWidth + spriteWidth || y < CameraController.cameraY
				- spriteHeight)
				|| y > CameraController.cameraY + Screen.screenHeight
						+ spriteHeight) {
			return;
		}

		if (usePixelBuffer) {
			if (alphaPixels != null) {
				int w = spriteWidth;

				GfxCanvas.drawRgbImage(alphaPixels, 0, x, y, spriteWidth, spriteHeight,
						true);
			}
		} else {
			if (bitmap != null) {
				GfxCanvas.drawImageAnchored(bitmap, x, y, 0);
			}
		}
	}
}
