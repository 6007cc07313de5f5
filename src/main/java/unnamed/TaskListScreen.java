/*
 * Shows a scrolling list of ItemInfo tasks with progress bars and lets the user submit finished
 * ones. setItems stores the list, sets the 65 px row height and computes the scroll limit. It must
 * run before update handles a touch, because the row math divides by itemHeight. update turns keys
 * and touches into selectedIndex and a scroll goal, updateSpring eases scrollPos toward that goal
 * from animate, and updateButtons keeps the submit command (fireCommand and buttons[0]) present
 * only while the selected task is done. Tapping a row selects it and immediately runs that command
 * when it is present.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

public final class TaskListScreen extends Screen {
	/**
	 * Touch x at the start of a drag, compared on release to detect a horizontal swipe.
	 */
	private int touchStart;
	private int scrollTarget;
	private int scrollPos;
	private int scrollSpeed;
	private int maxScroll;
	private int selectedIndex;
	/**
	 * Row height, which is 0 until setItems sets it to 65.
	 */
	private int itemHeight;
	private Vector items = new Vector();
	private int savedScroll = 0;
	private boolean dragging = false;

	public TaskListScreen() {
		rightSoftCommand = new MenuButton(Strings.back(), new TaskScreenRefreshAction(this));
	}

	/**
	 * Called after every selection change. The size check stops getSelectedItem from reading an
	 * empty list.
	 */
	private void updateButtons() {
		if (this.items.size() != 0 && this.getSelectedItem().done) {
			this.fireCommand = new MenuButton(Strings.submit(),
					new SubmitTaskAction(this));
		} else {
			this.fireCommand = null;
		}
		this.buttons[0] = this.fireCommand;
	}

	@Override
	public final void animate() {
		this.updateSpring();
		Backdrop.scrollLayers();
		super.animate();
	}

	@Override
	public final void paint(GfxCanvas canvas) {
		GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
		Images.drawBackground(canvas);
		Backdrop.drawLayers(canvas);
		canvas.fillRectAlpha(0, 25, CCanvas.screenWidth, buttonHeight + 6, 100);
		canvas.setColor(0);
		canvas.strokeRect(-1, 25, CCanvas.screenWidth + 2, buttonHeight + 6);

		TextStyle.bigStyle.drawText(canvas, "NHIỆM VỤ", 10, 2, 0);

		TextStyle.warningStyle.drawText(canvas, "Nhiệm vụ", 10, 32, 0);
		TextStyle.warningStyle.drawText(canvas, "Hoàn thành", CCanvas.screenWidth - 10, 32,
				1);

		canvas.translate(0, buttonHeight + 30);
		GfxCanvas.setClip(0, 1, CCanvas.screenWidth, CCanvas.screenHeight - 25 - buttonHeight);
		canvas.translate(0, -this.scrollPos);
		int y = 0;

		for (int index = 0; index < this.items.size(); ++index) {
			if (index == this.selectedIndex && this.locked) {
				canvas.setColor(-11776);
				canvas.fillRect(0, y, CCanvas.screenWidth, this.itemHeight);
			}

			// only draw rows that intersect the visible area
			if (this.itemHeight * index + this.itemHeight > -canvas.getOffsetY()
					&& this.itemHeight * index < -canvas.getOffsetY()
							+ Screen.screenHeight) {
				ItemInfo item = (ItemInfo) this.items.elementAt(index);
				TextStyle.subtitleStyle.drawText(canvas, item.title, 7,
						y + 10, 0);
				canvas.setColor(-15255234);
				canvas.fillRect(5, y + 26, 102, 17);
				canvas.setColor(-14399123);
				canvas.fillRect(6, y + 26 + 1, 100, 15);
				// Scales progress to the 100 px track, so 3 of 8 gives 37 px. total must not be 0,
				// or the division throws ArithmeticException.
				int barWidth = item.progress * 100 / item.total;
				canvas.setColor(-9399);
				canvas.fillRect(6, y + 26 + 1, barWidth, 15);
				TextStyle.captionStyle.drawText(canvas,
						item.progress + "/" + item.total, 56,
						y + 29, 2);
				TextStyle.headerStyle.drawText(canvas, item.detail, 7,
						y + 43, 0);
				if (!item.done) {
				    GfxCanvas.drawImageAnchored(Screen.closeImage, CCanvas.screenWidth
				            - 20, y + 32, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
				} else {
				    GfxCanvas.drawImageAnchored(Screen.checkImage, CCanvas.screenWidth
				            - 20, y + 32, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
				}
			}

			// y advances for every row, drawn or not, so skipped rows leave later rows in their
			// places.
			y += this.itemHeight;
		}

		super.paint(canvas);
	}

	public final void setItems(Vector items) {
		this.items = items;
		this.itemHeight = 65;
		// The limit includes 10 px of bottom slack. For example, 6 tasks with screenHeight 320,
		// buttonHeight 20 and bottomBarHeight 40 give 390 - 240 + 10 = 160.
		this.maxScroll = this.items.size()
				* this.itemHeight
				- (CCanvas.screenHeight - ((this.buttonHeight << 1) + this.bottomBarHeight))
				+ 10;
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}

		// selectedIndex is kept when a new list is set, so it must be valid for that list before
		// updateButtons reads the entry.
		this.updateButtons();
	}

	@Override
	public final void update() {
		super.update();
		boolean moved = false;
		// Down and up wrap around and refresh the buttons. Keys 4 and 6 are consumed and do
		// nothing.
		if (this.keysPressed[8]) {
			this.keysPressed[8] = false;
			Screen.rightHeld = false;
			++this.selectedIndex;
			moved = true;
			if (this.selectedIndex == this.items.size()) {
				this.selectedIndex = 0;
			}

			this.updateButtons();
		} else {
			if (this.keysPressed[2]) {
				this.keysPressed[2] = false;
				Screen.leftHeld = false;
				--this.selectedIndex;
				moved = true;
				if (this.selectedIndex < 0) {
					this.selectedIndex = this.items.size() - 1;
				}

				this.updateButtons();
			} else if (this.keysPressed[4]) {
				this.keysPressed[4] = false;
			} else if (this.keysPressed[6]) {
				this.keysPressed[6] = false;
			}
		}

		if (moved) {
			// Places the row about three button heights above centerY. For example, index 4 with
			// centerY 160 and buttonHeight 20 gives 260 - 100 = 160, which is then clamped to [0,
			// maxScroll].
			this.scrollTarget = this.selectedIndex * this.itemHeight
					- (CCanvas.centerY - this.buttonHeight * 3);
			if (this.scrollTarget < 0) {
				this.scrollTarget = 0;
			}

			if (this.scrollTarget > this.maxScroll) {
				this.scrollTarget = this.maxScroll;
			}

			// The first and last rows snap scrollPos to the goal, so a wraparound does not ease
			// across the whole list.
			if (this.selectedIndex == this.items.size() - 1
					|| this.selectedIndex == 0) {
				this.scrollPos = this.scrollTarget;
			}
		}

		int dragDistance;
		int listTop;
		if (CCanvas.touchDown) {
			if (!this.dragging) {
				this.savedScroll = this.scrollPos;
				this.dragging = true;
				// Only x is stored here; vertical travel is read from rawTouchY - touchY.
				this.touchStart = CCanvas.touchX;
			}

			this.scrollTarget = this.savedScroll
					+ (CCanvas.rawTouchY - CCanvas.touchY);
			if (this.scrollTarget > this.maxScroll) {
				this.scrollTarget = this.maxScroll;
			}

			if (this.scrollTarget < 0) {
				this.scrollTarget = 0;
			}
		}

		if (CCanvas.touchUp) {
			this.dragging = false;
			// a horizontal swipe ends the update without selecting
			if (Math.abs(CCanvas.touchX - this.touchStart) > 50) {
				return;
			} else {
				dragDistance = CCanvas.rawTouchY - CCanvas.touchY;
				// A release counts as a tap only above the bottom bar and with under 10 px of
				// vertical travel.
				if (CCanvas.isTouchInside(0, 0, screenWidth,
						CCanvas.screenHeight - this.bottomBarHeight)
						&& Math.abs(dragDistance) < 10) {
					listTop = this.buttonHeight * 2;
					// The row is (scroll + touchY - 2 × buttonHeight) / 65. For example, scroll 0,
					// touchY 170 and buttonHeight 20 give 130 / 65 = 2.
					this.selectedIndex = (this.scrollTarget + CCanvas.touchY - listTop)
							/ this.itemHeight;
					if (this.selectedIndex < 0) {
						this.selectedIndex = 0;
					}

					if (this.selectedIndex >= this.items.size()) {
						this.selectedIndex = this.items.size() - 1;
					}

					// The buttons are refreshed before acting, so tapping a done task runs
					// SubmitTaskAction at once, while tapping any other row only selects it.
					this.updateButtons();
					if (this.fireCommand != null) {
						this.fireCommand.action.run();
					} else if (this.leftSoftCommand != null) {
						this.leftSoftCommand.action.run();
					}
				}
			}
		}

		// While touching, the selection follows the finger, clamped into the list, and locked
		// enables the highlight.
		if (CCanvas.touchDown) {
			listTop = this.buttonHeight * 2;
			this.selectedIndex = (this.scrollTarget + CCanvas.touchY - listTop)
					/ this.itemHeight;
			if (this.selectedIndex < 0) {
				this.selectedIndex = 0;
			}

			if (this.selectedIndex >= this.items.size()) {
				this.selectedIndex = this.items.size() - 1;
			}

			this.locked = true;
		} else {
			this.locked = false;
		}

	}

	@Override
	public final void updateSpring() {
		if (this.scrollPos != this.scrollTarget) {
			// Moves a quarter of the remaining gap each frame: target 100 from 0 steps by 25, then
			// 18, then 14.
			this.scrollSpeed = this.scrollTarget - this.scrollPos >> 2;
			this.scrollPos += this.scrollSpeed;
		}

	}

	@Override
	public final void enter() {
		super.enter();
	}

	/**
	 * Has no range check, so an empty list makes Vector.elementAt throw
	 * ArrayIndexOutOfBoundsException. updateButtons avoids this by checking the size first.
	 */
	public final ItemInfo getSelectedItem() {
		return (ItemInfo) this.items.elementAt(this.selectedIndex);
	}
}
