/*
 * Drives a pop-up list of MenuButtons that is moved through with keys, or dragged and tapped by
 * touch. setItems sizes the touch rectangle and the scroll range and resets state; update then
 * changes the selection, the scroll target and visibility, and runs the tapped button's action.
 * The scroll values are static, so every instance shares one scroll state.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

public final class ScrollMenu {
	public static int scrollTarget;

	public static int scrollPos;

	public static int scrollDelta;

	public static int scrollSpeed;
	
	public static int scrollMax;
	
	private int dragStart = 0; // 拖拽开始
	
	/**
	 * Set on the first touch-down inside the panel and cleared on release, so dragStart is
	 * captured once per drag.
	 */
	private boolean dragLatched = false;

	public int dragBaseY;

	public int hitHeight;

	public int hitWidth;

	public int hitX;

	public int hitY;
	
	public boolean dragging = false;

	public Vector items;

	public int itemSpacing;

	public int selected;

	public boolean visible;

	// Drawn y of the panel; CCanvas eases it toward hitY after setItems starts it at the bottom.
	public int menuYPos;

	public final void update() {
		int pitch = Screen.buttonHeight + this.itemSpacing ;
		if (Screen.keysPressed[2]) {
			this.selected -= 1;
			if (this.selected < 0)
				this.selected = (this.items.size() - 1);
			// Keeps the selection two rows below the top; with pitch 40 and selection 5 this gives
			// 120, which is clamped to 0..scrollMax further down.
			scrollTarget = this.selected * (pitch) - pitch*2;
		} else if (Screen.keysPressed[8]) {
			this.selected += 1;
			if (this.selected > this.items.size() - 1)
				this.selected = 0;
			scrollTarget = this.selected * (pitch) - pitch*2;
		} else if (Screen.keysPressed[12]) {
			this.visible = (!this.visible);
		} else if (Screen.keysPressed[13]) {
			this.visible = false;
		}

		if (CCanvas.touchDown) {
			if (CCanvas.isTouchInside(this.hitX, this.hitY, this.hitWidth,
					this.hitHeight)) {
				if (!dragLatched) {
					dragStart = scrollPos;
					dragLatched = true;
				}
				// The target moves by the gap between rawTouchY and touchY, counted from where the
				// scroll stood when the drag began.
				scrollTarget = dragStart
						+ (CCanvas.rawTouchY - CCanvas.touchY);
				dragging = true;
				// Finds the row under the finger: with dragBaseY 100, touchY 190, scrollPos 40 and
				// pitch 40 this gives row 3; a touch up to one pitch above dragBaseY truncates to
				// row 0.
				this.selected = ((CCanvas.touchY - this.dragBaseY + scrollPos) / (Screen.buttonHeight + this.itemSpacing));
			}
		} else {
			dragging = false;
		}

		// A release that moved 10 px or more counts as a drag and leaves visibility unchanged.
		if (CCanvas.touchUp) {
			dragLatched = false;
			// a short movement counts as a tap
			if (Math.abs(CCanvas.rawTouchY - CCanvas.touchY) < 10) {
				if (CCanvas.isTouchInside(this.hitX, this.hitY, this.hitWidth,
						this.hitHeight)) {
					dragLatched = false;

					this.selected = ((CCanvas.touchY - this.dragBaseY + scrollPos) / (Screen.buttonHeight + this.itemSpacing));
					this.visible = false;
					// The bound check skips taps below the last row, which give an index past the
					// list.
					if ((this.items.size() > 0) && (this.selected < this.items.size())) {
							((MenuButton) this.items.elementAt(this.selected)).action.run();
					}
				} else {
					this.visible = false;
				}
			}
		}

		if (scrollTarget > scrollMax)
			scrollTarget = scrollMax;
		if (scrollTarget < 0)
			scrollTarget = 0;

		// scrollPos copies scrollTarget only when the first or last item is selected.
		if ((this.selected == this.items.size() - 1)
				|| (this.selected == 0)) {
				scrollPos = scrollTarget;
		}
		Screen.resetInput();
	}
	
	
	public final void setItems(Vector items, int align) {
		this.items = items;
		this.itemSpacing = 10;
		this.hitWidth = 0;
		this.hitHeight = 0;
		for (int i = 0; i < items.size(); i++) {
			MenuButton button = (MenuButton) items.elementAt(i);
			int labelWidth = TextStyle.headerStyle.measureWidth(button.label);
			if (labelWidth > this.hitWidth)
				this.hitWidth = labelWidth;
			// Each row takes buttonHeight plus spacing, and 4 px is added after the loop.
			this.hitHeight += Screen.buttonHeight + this.itemSpacing;
		}
		this.hitWidth += 10;
		if (this.hitWidth < 115)
			this.hitWidth = 115;
		this.hitHeight += 4;
		// Alignment 0 hugs the left edge, 1 hugs the right, and any other value centres the panel.
		if (align == 0)
			this.hitX = 2;
		else if (align == 1)
			this.hitX = (CCanvas.screenWidth - this.hitWidth - 2);
		else
			this.hitX = ((CCanvas.screenWidth >> 1) - (this.hitWidth >> 1));

		this.hitY = (CCanvas.screenHeight - 21 - this.hitHeight - 6 - this.itemSpacing);
		this.dragBaseY = (CCanvas.screenHeight - (Screen.buttonHeight + this.itemSpacing));
		int visibleRows = (CCanvas.screenHeight - Screen.bottomBarHeight - 10)
				/ (Screen.buttonHeight + this.itemSpacing);
		if (!CCanvas.screenReady)
			visibleRows = 7;
		// Longer lists are cut to visibleRows rows and scroll instead.
		if (items.size() > visibleRows) {
			this.hitY = ((CCanvas.screenHeight - (Screen.buttonHeight + this.itemSpacing)
					* visibleRows - 31) - this.itemSpacing);
			this.hitHeight = (4 + (Screen.buttonHeight + this.itemSpacing) * visibleRows);
		}
		if ((CCanvas.screenHeight < 200) && (!CCanvas.screenReady))
			this.hitY += 10;
		this.dragBaseY = this.hitY; // rows are drawn from hitY down, so taps count from there too
		this.visible = true;
		this.selected = 0;
		this.menuYPos = CCanvas.screenHeight;
		// With 10 items, 7 visible rows and pitch 40, scrollMax is 400 - 280 = 120; shorter lists
		// clamp to 0.
		scrollMax = this.items.size()*(Screen.buttonHeight + this.itemSpacing) -( visibleRows*(Screen.buttonHeight + this.itemSpacing));
		if(scrollMax < 0)scrollMax = 0;
		scrollTarget = 0;
		scrollPos = 0;
	}
}
