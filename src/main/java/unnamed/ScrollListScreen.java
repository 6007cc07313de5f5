/*
 * Shows a region's rooms as a scrolling list and lets the player pick one by key or touch.
 * setItems must run before enter, paint or update, because they read items, sourceList and
 * maxScroll. update moves the selection, drags the list or carries fling momentum, and a tap
 * either opens a name prompt (unlocked rows) or sends a join at once. updateSpring eases
 * scrollOffset toward targetScroll after key moves. animate shrinks bounceOffset so paint slides
 * the rows in from the right. Most list state is static, so it is shared by every instance.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Vector;

import leo.game.canvas.CCanvas;

public final class ScrollListScreen extends Screen {

	public static String statusText;
	public static int roomNumber;
	public static Vector items;
	public static int selectedRow;
	private static int scrollRemainder;
	public static int targetScroll;
	public static int scrollOffset;
	private static int scrollDelta;
	public byte regionId;
	private static Vector sourceList;
	private static int maxScroll;
	private int initialDelay;
	private static Bitmap rowBackground = GameScene.modeImage;
	private static Bitmap iconBitmap = GameScene.lock2Image;
	private static boolean showItems = true;
	private int bounceOffset;
	private int rowHeight;
	/**
	 * Set by enter and cleared by ListConfirmAction; while it is false, animate stops shrinking
	 * bounceOffset.
	 */
	static boolean busy;
	private int savedScroll = 0;
	private boolean scrollLatched = false;

	public ScrollListScreen() {
		rowHeight = CCanvas.screenWidth / 55;
		int k = CCanvas.screenWidth;
		leftSoftCommand = new MenuButton(GameUtil.refreshButton, new ListOpenAction(this), centerTabX, bottomBarY);

		rightSoftCommand = new MenuButton(Strings.closeLabel(), new ListConfirmAction(this));

		buttons[0] = leftSoftCommand;
		initialDelay = screenWidth;
		if (screenHeight - 120 > 180) {
			int height = screenHeight;
		}
	}

	/**
	 * Row height is 40 when screenReady, otherwise buttonHeight. rowY starts one row above the list
	 * so the first increment lands on row 0.
	 */
	private void drawRows(int x, int y, GfxCanvas g) {
		int rowY = (CCanvas.screenReady ? 40 : buttonHeight);
		g.translate(x, rowY + (CCanvas.screenReady ? 14 : 25));
		GfxCanvas.setClip(x, -6, CCanvas.screenWidth, CCanvas.screenHeight);
		// After this shift, rowY is in list coordinates, which is why the visibility test below
		// compares it with scrollOffset.
		g.translate(x, 0 - scrollOffset);
		rowY -= (CCanvas.screenReady ? 40 : buttonHeight);
		for (int row = 0; row < items.size(); row++) {
			rowY += (CCanvas.screenReady ? 40 : buttonHeight);
			// Only draw rows inside the visible area
			if (rowY < scrollOffset - (CCanvas.screenReady ? 40 : buttonHeight)
					|| rowY > scrollOffset + CCanvas.screenHeight)
				continue;
			// The highlight only shows while locked, which update sets during a touch or a tap.
			if (row == selectedRow && locked) {
				g.setColor(0xffffdb49);
				g.fillRect(x, rowY - (CCanvas.screenReady ? 10 : 0),
						CCanvas.screenWidth,
						(CCanvas.screenReady ? 40 : buttonHeight));
			}
			ItemRecord item = (ItemRecord) items.elementAt(row);
			String defaultLabel = Strings.getRoomLabel() + " " + item.kind;
			String label = !item.title.equals("") ? item.title : defaultLabel;

			// rowBackground is cut as a column of 18x17 cells, and item.slot picks the cell.
			GfxCanvas.drawImageTransformed(rowBackground, 0, item.slot * 17, 18, 17,
					0, x + 8, rowY + 1, 0);
			TextStyle.subtitleStyle.drawText(g, label, x + 30, rowY + 2, 0);
			TextStyle.subtitleStyle.drawText(g, item.level + "/" + item.rarity,
					CCanvas.screenWidth + x - 3, rowY + 2, 1);
			TextStyle.subtitleStyle.drawText(g, item.count + Strings.getUnit(),
					CCanvas.screenWidth + x - 30, rowY + 2, 1);

			// The icon is anchored five pixels left of the count text, so it moves with that
			// text's width.
			if (((ItemRecord) items.elementAt(row)).unlocked) {
				GfxCanvas.drawImageAnchored(
						iconBitmap,
						(CCanvas.screenWidth + x - 30)
								- TextStyle.subtitleStyle.measureWidth(item.count + Strings.getUnit())
								- 5, rowY + 1, GfxCanvas.ANCHOR_TOP | GfxCanvas.ANCHOR_RIGHT);
			}
		}
		// Undoes every translation so that super.paint draws in screen coordinates.
		g.translate(-g.getOffsetX(), -g.getOffsetY());
	}

	/**
	 * A null or empty title falls back to showing the number. The number is kept as the current room's
	 * id, which FriendListScreen sends when paging its invite list.
	 */
	public static void setStatusMessage(int number, String title) {
		roomNumber = number;
		if (title == null || title.equals("")) {
			statusText = Strings.getRoomLabel() + ": " + number;
		} else {
			statusText = Strings.getRoomLabel() + ": " + title;
		}
	}

	/**
	 * maxScroll is the total row height minus the visible area. For example, 10 rows of 40, screen
	 * 320, button 20 and padding 5 give 400 - 235 = 165. It is negative when the list fits, and the
	 * clamps then pin scrolling to 0.
	 */
	public static void setItems(Vector list) {
		// paint reads the entry at levelSelectScreen.selectedRow from this list, so that list must
		// hold that index.
		sourceList = CCanvas.levelSelectScreen.items;
		items = list;
		int rowStep = (CCanvas.screenReady ? 40 : buttonHeight);
		int padding = (CCanvas.screenReady ? 5 : 0);
		maxScroll = rowStep * items.size() - (CCanvas.screenHeight - (buttonHeight << 2)
				- padding);
	}

	final void openSelectedItem() {
		CCanvas.showPrompt(Strings.getMessageText());
		NetworkManager.getInstance().requestBoardList(regionId);
	}

	@Override
	public final void animate() {
		Backdrop.scrollLayers();
		// Halving with a minimum step of 1 gives, for example, 320, 160, 80 and so on down to 1
		// and then 0, a fast slide that slows at the end.
		if (busy && bounceOffset > 0)
			bounceOffset -= Math.max(bounceOffset / 2, 1);
	}

	@Override
	public final void paint(GfxCanvas g) {
		Images.drawBackground(g);
		Backdrop.drawLayers(g);
		GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
		byte slotKind = ((SaveSlot) sourceList.elementAt(CCanvas.levelSelectScreen.selectedRow)).kind;
		TextStyle.bigStyle.drawText(g,
				Strings.getRegionLabel() + " " + regionId, 10, 3, 0);

		g.setColor(0xff24496d);
		g.fillRect(0, 25, CCanvas.screenWidth, buttonHeight);

		TextStyle.warningStyle.drawText(g, Strings.getListTitle(), 10, 28, 0);
		if (showItems)
			drawRows(bounceOffset, 0, g);
		super.paint(g);
	}

	@Override
	public final void update()

	{
		super.update();

		// With an empty list, the keys and touches are ignored.
		if (items.size() != 0 && items != null) {

			int rowStep = (CCanvas.screenReady ? 40 : buttonHeight);
			boolean keyMoved = false;
			// Key 8 moves down and wraps to row 0, and key 2 moves up and wraps to the last row.
			if (keysPressed[8]) {
				keysPressed[8] = false;
				rightHeld = false;
				selectedRow++;
				if (selectedRow >= items.size())
					selectedRow = 0;
				keyMoved = true;
			} else if (keysPressed[2]) {
				keysPressed[2] = false;
				leftHeld = false;
				selectedRow--;
				if (selectedRow < 0)
					selectedRow = items.size() - 1;
				keyMoved = true;
			}

			if (CCanvas.touchDown) {
				// The scroll at the first touched frame is latched, so the drag is measured from
				// where the finger went down.
				if (!scrollLatched) {
					savedScroll = scrollOffset;
					scrollLatched = true;
				}
				// pageIndex holds the previous frame's touchY, so this is half the finger's
				// movement since the last frame, which becomes the fling speed after release.
				selectedIndex = pageIndex - CCanvas.touchY >> 1;
				// Moving the finger up by 30 pixels from its start scrolls the content 30 pixels
				// further, clamped to 0 through maxScroll.
				scrollOffset = savedScroll + (CCanvas.rawTouchY - CCanvas.touchY);
				if (scrollOffset > maxScroll)
					scrollOffset = maxScroll;
				if (scrollOffset < 0)
					scrollOffset = 0;
				int listTop = 25 + buttonHeight;
				locked = true;
				// Row under the finger. For example, scroll 80, touchY 150, listTop 45 and rowStep 40
				// give 185 / 40 = row 4.
				selectedRow = (scrollOffset + CCanvas.touchY - listTop) / rowStep;
			} else {
				scrollLatched = false;
				locked = false;
			}
			rowStep = (CCanvas.screenReady ? 40 : buttonHeight);
			if (CCanvas.touchUp) {
				scrollLatched = false;
				// A short tap (not a drag) above the bottom bar selects a row
				if (Math.abs(CCanvas.rawTouchY - CCanvas.touchY) < 10
						&& CCanvas.rawTouchY < screenHeight - bottomBarHeight) {
					int listTop = 25 + buttonHeight;
					locked = true;
					selectedRow = (scrollOffset + CCanvas.touchY - listTop) / rowStep;
					try {
						if (selectedRow >= 0
								&& selectedRow < items.size()) {
							ItemRecord item = (ItemRecord) items
									.elementAt(selectedRow);
							setStatusMessage(item.kind, item.title);
							// Unlocked rows ask for a name first, and ListItemAction sends the
							// join when it is confirmed.
							if (item.unlocked) {
								CCanvas.infoScreen.setup(Strings.getNamePrompt() + ":",
										new ListItemAction(this, item),
										new ListCancelAction(this), 0);
								CCanvas.currentMenu = CCanvas.infoScreen;
							} else {
								// Other rows join at once with an empty name.
								RoomScreen.points = regionId;

								NetworkManager.getInstance().requestJoin(regionId, item.kind, "");
								CCanvas.showPrompt(Strings.getMessageText());
							}
						}
					} catch (Exception exception) {

						// Any failure here falls back to asking for the board list again.
						openSelectedItem();
					}
				}
			}
			if (keyMoved) {
				// Places the selected row near screen centre. For example, row 5, rowStep 40 and centerY
				// 160 give 200 - 80 = 120.
				targetScroll = selectedRow * rowStep
						- (CCanvas.centerY - rowStep * 2);
				if (targetScroll > maxScroll)
					targetScroll = maxScroll;
				if (targetScroll < 0)
					targetScroll = 0;
				// At the first or the last row the scroll jumps straight there instead of easing.
				if (selectedRow == items.size() - 1 || selectedRow == 0)
					scrollOffset = targetScroll;
			}

			// After release, the fling speed decays by 1 each frame toward 0 and is added to the
			// scroll; for example, a speed of 10 scrolls 9+8+...+0 = 45 pixels in total.
			if (!scrollLatched) {
				if (selectedIndex > 0)
					selectedIndex--;
				if (selectedIndex < 0)
					selectedIndex++;
				scrollOffset += selectedIndex;
				if (scrollOffset > maxScroll)
					scrollOffset = maxScroll;
				if (scrollOffset < 0)
					scrollOffset = 0;
			}
			// Saved for the next frame's fling speed calculation.
			pageIndex = CCanvas.touchY;
		}
	}

	// Eases scrollOffset towards targetScroll in fixed-point steps
	@Override
	public final void updateSpring() {
		if (scrollOffset != targetScroll) {
			// The gap times 4 is kept in 1/16 fixed point, so each call moves a quarter of the gap
			// and carries the fraction. For example, a gap of 100 moves 25, and a gap of 10 gives
			// 40/16, a move of 2 with a remainder of 8 carried to the next call.
			scrollDelta = targetScroll - scrollOffset << 2;
			scrollRemainder += scrollDelta;
			scrollOffset += scrollRemainder >> 4;
			scrollRemainder &= 0xf;
		}
	}

	@Override
	public final void enter() {
		super.enter();
		// Rows start a full screen width to the right, and animate slides them in.
		bounceOffset = screenWidth;
		busy = true;
		selectedRow = 0;
		// For row 0 the target is negative whenever centerY exceeds twice buttonHeight, and the
		// clamps then pin it to 0. selectedRow is 0, so the last test applies it at once, and
		// items must already be set.
		targetScroll = 0 * (CCanvas.screenReady ? 40 : buttonHeight)
				- (CCanvas.centerY - buttonHeight * 2);
		if (targetScroll > maxScroll)
			targetScroll = maxScroll;
		if (targetScroll < 0)
			targetScroll = 0;
		if (selectedRow == items.size() - 1 || selectedRow == 0)
			scrollOffset = targetScroll;
	}

}
