package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;

/**
 * The statics hold the menu background images, loaded once (guarded by loaded). An instance is
 * the stage background picked by the rendererType of a map entry (HoleManager.layoutRenderer).
 */
public final class Images {
	public static boolean loaded;
	/** rendererType of the last stage picked; GameScene starts a tutorial for 2 and 10. */
	public static int stageType;
	/** Map y of the bottom strip (topBar over bottomBar); HoleManager.layoutRenderer sets it. */
	public static int renderTop;
	/** Map y below which drops into stages 1 and 2 splash; drawStage keeps it at the strip's surface. */
	public static int dropLimit;
	public static Bitmap topBar, bottomBar, cloudImage, sunImage, treeImage, carImage, wagonImage, hintImage, tileImage, logoImage;

	private static final int SKY = -8924417;

	/** Cloud height in the view; a map entry may set it. */
	public int cloudY = 20;
	/** Vertical shift of the sky images; a map entry sets it as its value minus 100. */
	public int offset;
	private int cloudX;

	public Images(byte type) {
		Images.stageType = type;
		// The shared images load once, on the first instance. Later instances only record
		// stageType.
		if (!Images.loaded) {
			Images.loaded = true;
			Images.load();
		}
	}

	public static void load() {
		PackedResources gui = new PackedResources("gui");
		Images.tileImage = gui.loadImage("tile1.png");
		Images.logoImage = GameScene.logoGameImage;
		Images.topBar = gui.loadImage("topbar.png");
		Images.bottomBar = gui.loadImage("bottombar.png");
		Images.cloudImage = gui.loadImage("cloud.png");
		Images.sunImage = gui.loadImage("sun.png");
		Images.treeImage = gui.loadImage("tree.png");
		Images.carImage = gui.loadImage("car.png");
		Images.wagonImage = gui.loadImage("wagon.png");
		Images.hintImage = gui.loadImage("hint.png");
	}

	/** The sky of the menu screens over the whole screen. */
	public static void drawBackground(GfxCanvas g) {
		g.setColor(SKY);
		g.fillRect(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
	}

	/** The bottom strip of the login scene, across the screen. */
	public static void drawBackdrop(GfxCanvas g) {
		drawStrip(0, CCanvas.screenWidth, CCanvas.screenHeight - topBar.getHeight() - bottomBar.getHeight());
	}

	/** The strip at renderTop across the map, drawn in map coordinates. */
	public static void drawStage(byte stage, GfxCanvas g) {
		// Recomputed on every draw so that dropLimit follows renderTop. It is the map y where
		// topBar ends and bottomBar begins.
		Images.dropLimit = Images.renderTop + topBar.getHeight();
		drawStrip(0, HoleManager.mapWidth, Images.renderTop);
	}

	private static void drawStrip(int x, int width, int y) {
		// Tiles repeat every topBar width from x until width is reached, so the last tile may run
		// past it. bottomBar tiles use the same step.
		for (; x < width; x += topBar.getWidth()) {
			GfxCanvas.drawImage(topBar, x, y);
			GfxCanvas.drawImage(bottomBar, x, y + topBar.getHeight());
		}
	}

	public final void update() {
		// The cloud moves one pixel right per update. Past the right edge it restarts one image
		// width off the left, so it slides back in.
		if (++this.cloudX > CCanvas.screenWidth) {
			this.cloudX = -cloudImage.getWidth();
		}
	}

	/** The sky over the camera view, with the sun and a drifting cloud; the canvas is in map coordinates. */
	public final void draw(GfxCanvas g) {
		int x = CameraController.cameraX;
		int y = CameraController.cameraY;
		g.setColor(SKY);
		g.fillRect(x, y, CCanvas.screenWidth, CCanvas.screenHeight);
		// The sun is right-anchored 20 pixels in from the view's right edge. offset shifts the sun
		// and the cloud together.
		GfxCanvas.drawImageAnchored(sunImage, x + CCanvas.screenWidth - 20, y + 20 + this.offset, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_RIGHT);
		GfxCanvas.drawImageAnchored(cloudImage, x + this.cloudX, y + this.cloudY + this.offset, 0);
	}
}
