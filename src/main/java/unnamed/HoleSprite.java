package unnamed;

import android.graphics.Bitmap;

/**
 * A terrain piece at map position x,y. Explosions carve its own pixel copy, alphaPixels, using the
 * crater masks in holeBitmaps, which all sprites share.
 */
public final class HoleSprite {
	private static int[] pixels;
	private static Bitmap[] holeBitmaps;
	private static byte currentIndex;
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
	private static int width;
	private static int height;
	public static boolean usePixelBuffer = true;

	static {
		// Ten mask slots, matching the indexes 0 to 9 that mapTypeToBitmapIndex can return.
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
		// The loader is released once every mask is decoded, so later code that needs
		// GameUtil.imageLoader must set it again.
		GameUtil.imageLoader = null;
	}

	public HoleSprite() {

	}

	public HoleSprite(int typeId, int x, int y, Bitmap bitmap, boolean enabled) {
		this.x = x;
		this.y = y;
		this.typeId = typeId;
		this.enabled = enabled;
		if (bitmap != null) {
			setBitmap(bitmap);
		}
	}

	public static int getHoleWidth(int typeId) {

		return holeBitmaps[mapTypeToBitmapIndex(typeId)].getWidth();
	}

	public static int getHoleHeight(int typeId) {
		return holeBitmaps[mapTypeToBitmapIndex(typeId)].getHeight();
	}

	/**
	 * Several bomb types share one mask, and any type not listed falls back to index 0.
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
	 * Coordinates are relative to the sprite's top-left corner. There is no bounds check, so
	 * callers test inRect first.
	 */
	public final int getPixelAt(int screenX, int screenY) {
		return alphaPixels[screenY * spriteWidth + screenX];
	}

	/**
	 * The bitmap is rebuilt only when the pixel buffer is off. With the buffer on, draw reads
	 * alphaPixels directly, so only the flag is reset.
	 */
	public final void updateBitmap() {

		if (dirty) {
			if (!usePixelBuffer) {
				bitmap = BitmapLoader.createFromArgb(alphaPixels, spriteWidth,
						spriteHeight, true);
			}
			dirty = false;
		}
	}

	public final void carve(int holeX, int holeY, int typeId) {
		currentIndex = mapTypeToBitmapIndex(typeId);

		width = holeBitmaps[currentIndex].getWidth();
		height = holeBitmaps[currentIndex].getHeight();

		pixels = new int[width * height];

		holeBitmaps[currentIndex].getPixels(pixels, 0, width, 0, 0, width,
				height);
		int mapX = this.x;
		int mapY = this.y;
		// The mask is centred on the impact point: a 36x30 mask hitting (100,50) starts at
		// (82,35).
		int adjX = holeX - width / 2;
		int adjY = holeY - height / 2;
		int startOffsetX = 0;
		int startOffsetY = 0;
		if (adjX < mapX) {

			int overlap = mapX - adjX;

			if (width - overlap > spriteWidth) {
				startOffsetX = width - overlap - spriteWidth;
				int startOffsetY2 = startOffsetX;
			}
		} else {

			int overlap = spriteWidth - (adjX - mapX) + startOffsetX;

			if (overlap > width) {
				startOffsetX = overlap - width;
				int startOffsetY2 = startOffsetX;
			}
		}
		if (adjY < mapY) {

			int overlap2 = mapY - adjY;

			if (height - overlap2 > spriteHeight) {
				startOffsetY = height - overlap2 - spriteHeight;
				int startOffsetX2 = startOffsetY;
			}
		} else {

			int overlap2 = spriteHeight - adjY + mapY + startOffsetY;

			if (overlap2 > height) {
				startOffsetY = overlap2 - height;
				int startOffsetX2 = startOffsetY;
			}
		}
		// This is the mask origin in sprite-local coordinates and may be negative. The inRect test
		// skips mask pixels that fall outside the sprite.
		int srcX = (holeX - this.x) - (width / 2);
		int srcY = (holeY - this.y) - (height / 2);

		// red mask pixels blacken solid terrain, black mask pixels clear it
		for (int py = 0; py < height; py++) {
			for (int px = 0; px < width; px++) {
				int mapPx = srcX + px;
				int mapPy = srcY + py;
				if (GameUtil.inRect(mapPx, mapPy, 0, 0, spriteWidth,
						spriteHeight)) {

					// Red only paints over pixels with high bits set, so areas already cleared
					// stay empty.
					if (pixels[py * width + px] == -65536
							&& GameUtil.hasHighBits(getPixelAt(srcX + px, srcY
									+ py))) {
						alphaPixels[(srcY + py) * spriteWidth + srcX + px] = -16777216;
					} else if (pixels[py * width + px] == -16777216) {
						alphaPixels[(srcY + py) * spriteWidth + srcX + px] = 0;
					}
				}
			}
		}

		// Flags the change so the next updateBitmap picks it up.
		dirty = true;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;

		spriteWidth = this.bitmap.getWidth();
		spriteHeight = this.bitmap.getHeight();
		// Sprites of a type already holding pixels start from a copy of that sprite's current
		// pixels, including any carving. Each sprite then carves its own array.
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

	public final void draw(GfxCanvas dest) {
		// Culling keeps one sprite-size margin on every side of the screen.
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
				int[] px = alphaPixels;
				int w = spriteWidth;
				int posX = x;
				int posY = y;

				GfxCanvas.drawRgbImage(px, 0, posX, posY, spriteWidth, spriteHeight,
						true);
			}
		} else {
			if (bitmap != null) {
				int posX = x;
				int posY = y;
				GfxCanvas.drawImageAnchored(bitmap, posX, posY, 0);
			}
		}
	}
}
