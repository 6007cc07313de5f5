package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;

public final class Backdrop {

	private static int upperCloudX = 60;
	private static int lowerCloudX = 170;
	private static int[] scrollX = new int[4];
	private static int[] scrollY = new int[4];
	private static int[] scrollSpeed = {2, 1, 1, 1};
	private static Bitmap background;
	public static Bitmap[] layers;
	
	static {
	
		// Entries not set here keep their default of 0.
		scrollX[1] = CCanvas.centerX;
		scrollX[2] = 20;
		scrollX[3] = CCanvas.screenWidth / 2 + 10;
		scrollY[0] = 30;
		scrollY[1] = 80;
		scrollY[2] = 40;

		// Bitmaps are taken from RoomScreen when this class first loads, so they must be loaded
		// before first use.
		try {
			background = RoomScreen.tileBitmap;
			layers = RoomScreen.spareBitmaps;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void scrollLayers() {
		// Layers 0 and 1 move every frame; past the screen width they restart just off the left
		// edge, e.g. a 50-wide bitmap restarts at x -50.
		for(int i = 0; i < 2; ++i) {
			scrollX[i] += scrollSpeed[i];
			if(scrollX[i] > CCanvas.screenWidth) {
				scrollX[i] = -layers[i].getWidth();
			}
		}

		scrollX[3] += scrollSpeed[3];
		if(scrollX[2] > CCanvas.screenWidth) {
			scrollX[2] = -layers[2].getWidth();
		}

		// Index 3 has no bitmap of its own; it places a second copy of layers[2], so it wraps by
		// that width.
		if(scrollX[3] > CCanvas.screenWidth) {
			scrollX[3] = -layers[2].getWidth();
		}

		// the third layer only moves on every second frame
		if(CCanvas.frameCount % 2 == 0) {
			scrollX[2] += scrollSpeed[2];
		}

	}

	public static void drawLayers(GfxCanvas canvas) {
		GfxCanvas.drawImageAnchored(background, 30, 40, 0);
		// Drawn from index 2 down to 0, so layer 0 ends up on top.
		for(int i = 2; i >= 0; --i) {
			GfxCanvas.drawImageAnchored(layers[i], scrollX[i], scrollY[i], 0);
		}

	}

	public static void animateOffsets() {
		
		// lowerCloudX advances every second frame and upperCloudX every third; they are the x
		// positions of the clouds drawn at y 50 and y 20.
		if(CCanvas.frameCount % 2 == 0) {
			++lowerCloudX;
		}

		if(CCanvas.frameCount % 3 == 0) {
			++upperCloudX;
		}

		if(upperCloudX > CCanvas.screenWidth) {
			upperCloudX = -Images.cloudImage.getWidth();
		}

		if(lowerCloudX > CCanvas.screenWidth) {
			lowerCloudX = -Images.cloudImage.getWidth();
		}

	}

	/**
	 * The same foreground kept on the view while the canvas is in map coordinates: it is shifted by
	 * the camera position and clipped to the view size.
	 */
	public static void drawForeground(GfxCanvas canvas, int camX, int camY, int width, int height) {
		canvas.translate(camX, camY);
		GfxCanvas.setClip(0, 0, width, height);
		drawForeground(canvas);
		canvas.translate(-camX, -camY);
	}

	public static void drawForeground(GfxCanvas canvas) {
		GfxCanvas.drawImageAnchored(Images.sunImage, CCanvas.screenWidth - 20, 20, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_RIGHT);
		
		GfxCanvas.drawImageAnchored(layers[2], scrollX[2], 100, 0);
		
		GfxCanvas.drawImageAnchored(layers[2], scrollX[3], 20, 0);
		
		GfxCanvas.drawImageAnchored(layers[1], scrollX[1], scrollY[1], 0);
		GfxCanvas.drawImageAnchored(Images.cloudImage, upperCloudX, 20, 0);
		GfxCanvas.drawImageAnchored(Images.cloudImage, lowerCloudX, 50, 0);
		GfxCanvas.drawImageAnchored(layers[0], scrollX[0], scrollY[0], 0);
		
	}
}
