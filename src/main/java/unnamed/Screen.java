/*
 * Base for every screen, with input state, layout and drawing helpers shared by all of them. The
 * static block fixes the layout from the CCanvas size and loads the GUI images. Key and touch
 * flags are static: onKey and setTouchPoint fill them, update reads them, and resetInput clears
 * them. Subclasses call resetInput at the end of their update. Each screen owns three soft
 * commands plus up to ten buttons. update runs those commands for keys 5, 12 and 13, and
 * paintCommands draws them.
 */
package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;

public abstract class Screen {
	public static Screen current;

	static int frameCount;

	// input state flags
	public static boolean leftHeld, rightHeld, fireHeld, upHeld;

	// most recent touch point
	private static int touchX, touchY;
	private static boolean touchArmed; // set on the first touch
	private static boolean tapPending; // set on touch, consumed by consumeTap

	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Assigned once, in the static block.
	 */
	public static final int buttonHeight;

	public static int bottomBarY;
	public static int bottomBarHeight;
	public static int leftTabX;
	public static int centerTabX;
	public static int rightTabX;

	public static int leftMenuX;

	public static int rightMenuX;

	// key state arrays
	public static boolean[] keysPressed;
	/**
	 * update ignores the soft keys while slot 5 here is set. resetInput clears it along with
	 * keysPressed.
	 */
	public static boolean[] keysLatched;

	// static images used by screen drawing routines (panels, headers, overlays)
	private static Bitmap tabLeftImage;   // tab_1.png
	private static Bitmap tabMidImage;    // tab_2.png
	private static Bitmap tabRightImage;  // tab_3.png
	private static Bitmap cornerImage;    // map_corner.png
	public static Bitmap levelUpImage;
	public static Bitmap cupImage;
	public static Bitmap closeImage;
	public static Bitmap checkImage;

	/**
	 * Becomes 1 only after all static images have loaded.
	 */
	static int initialized;

	static {
		TextStyle textStyle = TextStyle.headerStyle;
		TextStyle.getSpacing();
		buttonHeight = 21;
		// Layout is fixed from CCanvas sizes when the class loads and does not follow later size
		// changes. For example, width 320 gives leftTabX 82, centerTabX 121, rightTabX 210 and
		// leftMenuX 145.
		Screen.bottomBarY = CCanvas.screenHeight - 30;
		Screen.bottomBarHeight = 35;
		Screen.leftTabX = CCanvas.screenWidth / 2 - 78;
		Screen.centerTabX = CCanvas.screenWidth / 2 - 39;
		Screen.rightTabX = CCanvas.screenWidth / 2 + 50;
		Screen.leftMenuX = CCanvas.screenWidth - 175;
		Screen.rightMenuX = CCanvas.screenWidth - 89;
		Screen.keysPressed = new boolean[14];
		Screen.keysLatched = new boolean[14];

		Bitmap popupTest = GameScene.popupRoundImage;  // forces GameScene initialization
		// Images from the "gui" pack go through this loader. The images loaded later with
		// leading-slash paths use BitmapLoader instead.
		GameUtil.imageLoader = new PackedResources("gui");

		Screen.tabLeftImage = GameUtil.imageLoader.loadImage("tab_1.png");
		Screen.tabMidImage = GameUtil.imageLoader.loadImage("tab_2.png");
		Screen.tabRightImage = GameUtil.imageLoader.loadImage("tab_3.png");
		Screen.cornerImage = GameUtil.imageLoader.loadImage("map_corner.png");
		Screen.levelUpImage = GameUtil.imageLoader.loadImage("level_up.png");
		Screen.cupImage = BitmapLoader.loadImage("/cup.png");
		Screen.closeImage = BitmapLoader.loadImage("/x.png");
		Screen.checkImage = BitmapLoader.loadImage("/v.png");

		GameUtil.imageLoader = null; // release the loader
		Screen.initialized = 1;
	}

	/**
	 * After the first call, touchArmed stays true until the end. Each call also re-arms tapPending
	 * for consumeTap.
	 */
	public static void setTouchPoint(final int x, final int y) {
		if (!touchArmed)
			touchArmed = true;
		touchX = x;
		touchY = y;
		tapPending = true;
	}

	/**
	 * Draw a rounded panel with corner decorations.
	 */
	public static void drawPanel(final int x, final int y, final int w,
			final int h, final GfxCanvas g) {
		// Widens the clip before drawing, so an earlier smaller clip cannot cut off the panel.
		GfxCanvas.setClip(0, 0, 1000, 1000);
		g.setColor(-3811602);
		g.fillRect(x + 5, y + 5, w - 10, h - 10);
		g.setColor(-10319685);
		g.strokeRect(x + 6, y + 6, w - 13, h - 13);
		GfxCanvas.drawImageAnchored(Screen.cornerImage, x, y, 0);
		// The other three corners reuse the same 14x14 corner image with transform codes 5, 3 and
		// 6. The edges therefore run from 14 pixels inside each corner.
		GfxCanvas.drawImageTransformed(Screen.cornerImage, 0, 0, 14, 14, 5,
				x + w, y, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_RIGHT);
		GfxCanvas.drawImageTransformed(Screen.cornerImage, 0, 0, 14, 14, 3,
				x + w, y + h, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_RIGHT);
		GfxCanvas.drawImageTransformed(Screen.cornerImage, 0, 0, 14, 14, 6, x,
				y + h, GfxCanvas.ANCHOR_BOTTOM | GfxCanvas.ANCHOR_LEFT);
		g.setColor(-13619152);
		g.drawLine(x + 14, y, x + w - 14, y); // top edge
		g.drawLine(x, y + 14, x, y + h - 14); // left edge
		g.drawLine(x + w - 1, y + 14, x + w - 1, y + h - 14); // right edge
		g.drawLine(x + 14, y + h - 1, x + w - 14, y + h - 1); // bottom edge
		g.setColor(-10319685);
		g.fillRect(x + 14, y + 1, w - 28, 4); // top
		g.fillRect(x + 14, y + h - 6, w - 28, 4); // bottom
		g.fillRect(x + 1, y + 14, 4, h - 28); // left
		g.fillRect(x + w - 6, y + 14, 4, h - 28); // right
		g.setColor(-12098937);
		g.strokeRect(x + 14, y + 1, w - 28, 4);
		g.strokeRect(x + 14, y + h - 6, w - 28, 4);
		g.strokeRect(x + 1, y + 14, 4, h - 28);
		g.strokeRect(x + w - 6, y + 14, 4, h - 28);
	}

	/**
	 * Draw header rectangle with tabs in middle.
	 */
	public static void drawHeader(final GfxCanvas g, final int y,
			final int tabCount, final int height, final String title) {
		// Tabs are 32 pixels apart with 56 pixels for the end pieces. For example, three tabs give
		// 152 pixels, centred at screenWidth/2 - 76.
		final int totalWidth = (tabCount << 5) + 56;
		final int x = CCanvas.screenWidth / 2 - totalWidth / 2;
		g.setColor(-3811602);
		g.fillRoundRect(x + 1, y, totalWidth - 2, height, 8, 8);
		g.setColor(0);
		g.strokeRoundRect(x + 1, y + 10, totalWidth - 2, height - 10, 8, 8);
		g.strokeRoundRect(x + 1, y + 10, totalWidth - 2, height - 10, 8, 8);
		GfxCanvas.drawImageAnchored(Screen.tabLeftImage, x, y, 0);
		for (int i = 0; i < tabCount; ++i) {
			GfxCanvas.drawImageAnchored(Screen.tabMidImage, x + 23 + (i << 5)
					, y, 0);
		}
		GfxCanvas.drawImageAnchored(Screen.tabRightImage, x + 23 + (tabCount
				<< 5), y, 0);
		// The title is uppercased and drawn in a filled, outlined box 10 pixels wider than the
		// text, centred on the header.
		if (title != null && title != "") {
			g.setColor(-3811602);
			final int titleTextWidth = TextStyle.captionStyle
					.measureWidth(title.toUpperCase());
			g.fillRect(totalWidth / 2 + x - titleTextWidth / 2 - 5, y + 1,
					titleTextWidth + 10, 18);
			g.setColor(-9792067);
			g.strokeRect(totalWidth / 2 + x - titleTextWidth / 2 - 5, y + 1,
					titleTextWidth + 10, 17);
			TextStyle.captionStyle.drawText(g, title.toUpperCase(), x
					+ totalWidth / 2, y + 4, 2);
		}
	}

	/**
	 * Returns true if the last input was within the rect and tap hasn't been
	 * consumed yet.
	 */
	public static boolean consumeTap(final int x, final int y, final int w,
			final int h) {
		// Returns true at most once per tap. The point must lie in the rectangle and tapPending
		// must still be set, and a hit clears tapPending, so a later call in the same frame
		// returns false.
		boolean hit = false;
		if (touchArmed) {
			if (GameUtil.inRect(touchX, touchY, x, y, w, h)) {
				System.out
						.println(tapPending + "  ispoi");
				if (tapPending) {
					hit = true;
					tapPending = false;
				} else {
					hit = false;
				}
			} else {
				hit = false;
			}
		}
		return hit;
	}

	/**
	 * Clears both key arrays, the held flags, the Unit press flags and any pending tap. The last
	 * touch point and touchArmed are kept.
	 */
	public static void resetInput() {
		for (int i = 0; i < Screen.keysPressed.length; ++i) {
			Screen.keysPressed[i] = (Screen.keysLatched[i] = false);
		}
		Screen.leftHeld = false;
		Screen.rightHeld = false;
		Screen.fireHeld = false;
		Screen.upHeld = false;
		Unit.pressedLeft = false;
		Unit.pressedRight = false;
		Unit.pressedMenu = false;
		tapPending = false;
	}

	public int selectedIndex;
	public int pageIndex;
	public boolean dirty;
	public boolean active;
	public boolean locked;
	public MenuButton[] buttons;
	public TouchButtons transition;
	private int springVelocity;
	private int springDelta;
	public MenuButton leftSoftCommand;
	public MenuButton fireCommand;
	public MenuButton rightSoftCommand;
	public int currentValue;
	public int targetValue;

	public Screen() {
		this.dirty = false;
		this.active = false;
		this.locked = false;
		this.buttons = new MenuButton[10];
		this.transition = new TouchButtons();
		this.selectedIndex = 0;
		this.pageIndex = 0;
	}

	public void animate() {
	}

	/**
	 * Maps key codes to slots: -5 to 5 (fire), -6 to 12 and -7 to 13 (soft commands), -3 to 4, -4
	 * to 6, -2 to 8, -1 to 2. Other codes are ignored.
	 */
	public void onKey(final int cmd) {
		switch (cmd) {
		case -5: {
			Screen.keysPressed[5] = true;
			break;
		}
		case -6: {
			Screen.keysPressed[12] = true;
			break;
		}
		case -7: {
			Screen.keysPressed[13] = true;
			break;
		}
		case -2: {
			Screen.keysPressed[8] = true;
			break;
		}
		case -3: {
			Screen.keysPressed[4] = true;
			break;
		}
		case -4: {
			Screen.keysPressed[6] = true;
			break;
		}
		case -1: {
			Screen.keysPressed[2] = true;
			break;
		}
		}
	}

	/**
	 * Records the given screen in Screen.current, clears input and makes this screen the canvas's
	 * current screen.
	 */
	public void setScreen(final Screen screen) {
		Screen.current = screen;
		Screen.resetInput();
		CCanvas.currentScreen = this;
	}

	public void paint(final GfxCanvas g) {
		// Removes any translation left on the canvas, so commands are drawn in screen coordinates.
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		GfxCanvas.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
		this.paintCommands(g);
	}

	public void update() {
		// Slot 5 is cleared even when no fire command is set.
		if (Screen.keysPressed[5]) {
			Screen.keysPressed[5] = false;
			if (this.fireCommand != null && this.fireCommand.action != null) {
				this.fireCommand.action.run();
			}
		}
		if (Screen.keysPressed[12] && !Screen.keysLatched[5]) {
			Screen.keysPressed[12] = false;
			if (this.leftSoftCommand != null
					&& this.leftSoftCommand.action != null) {
				this.leftSoftCommand.action.run();
				// Input is reset only after the left soft command runs, not after the other
				// commands.
				Screen.resetInput();
			}
		}
		if (Screen.keysPressed[13] && !Screen.keysLatched[5]) {
			Screen.keysPressed[13] = false;
			if (this.rightSoftCommand != null
					&& this.rightSoftCommand.action != null) {
				this.rightSoftCommand.action.run();
			}
		}
		for (int j = 0; j < this.buttons.length; ++j) {
			if (this.buttons[j] != null) {
				this.buttons[j].handleTouch();
			}
		}
		if (CCanvas.touchUp) {
			try {
				// The history list opens only when the tap ends within 10 pixels of vertical
				// movement on the 34x17 box near the top-right corner, and the counter is
				// positive.
				final int movedUp = CCanvas.rawTouchY - CCanvas.touchY;
				if (CCanvas.counterScreen.count > 0 && movedUp < 10
						&& CCanvas.isTouchInside(CCanvas.screenWidth - 65, 5,
								34, 17)
						&& CCanvas.currentScreen != CCanvas.historyListScreen) {
					CCanvas.historyListScreen.setScreen(this);
				}

			} catch (final Exception e) {
				// Any exception from opening the history list is printed and swallowed, so the
				// frame goes on.
				e.printStackTrace();
			}
		}
	}

	public final void paintCommands(final GfxCanvas g) {
		// Soft commands are hidden while a menu is open; the ten buttons are always drawn.
		if (CCanvas.currentMenu == null) {
			if (this.leftSoftCommand != null) {
				this.leftSoftCommand.render(g);
			}
			if (this.fireCommand != null) {
				this.fireCommand.render(g);
			}
			if (this.rightSoftCommand != null) {
				this.rightSoftCommand.render(g);
			}
		}
		for (int i = 0; i < 10; ++i) {
			final MenuButton button = this.buttons[i];
			if (button != null) {
				button.render(g);
			}
		}
	}

	/**
	 * Moves currentValue toward targetValue in shrinking steps. From 0 to 10 it goes 5, 8, then
	 * 10. Masking with 0xF keeps a velocity of 0–15 carried between calls.
	 */
	public void updateSpring() {
		if (this.currentValue != this.targetValue) {
			this.springDelta = this.targetValue - this.currentValue << 2;
			this.springVelocity += this.springDelta;
			this.currentValue += this.springVelocity >> 3;
			this.springVelocity &= 0xF;
		}
	}

	public void enter() {
		// Clears input first, so a key pressed on the previous screen does not act on this one.
		Screen.resetInput();
		CCanvas.currentScreen = this;
	}

	public final boolean isCurrent() {
		return CCanvas.currentScreen == this;
	}

	public void leave() {
	}

	public final void clearCommands() {
		// Clears only the button array; the three soft commands stay.
		for (int i = 0; i < this.buttons.length; ++i) {
			this.buttons[i] = null;
		}
	}
}
