/*
 * Shows a scrolling list of ItemData rows, 50 pixels each, with id, name, price and status, and
 * offers to buy the selected one. setItems must run before enter, because enter builds the menu
 * from the selected item. Each frame animate eases scrollPos toward scrollTarget, update turns
 * keys and touches into selection and scroll changes and rebuilds the menu, and paint draws the
 * rows under a fixed title. A tap on the row that was already selected runs the fire command that
 * rebuildMenu chose.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

public final class ItemListScreen extends Screen {

    public ItemListScreen() {
	items = null;
	dragStartPos = 0;
	wasDragging = false;
    }

    /**
     * Picks the fire button from the selected item's prices, where -1 marks a missing price: both
     * present gives a menu offering the two buy buttons, one present gives that button alone, and
     * with neither the previous fireCommand stays.
     */
    private void rebuildMenu() {
	MenuButton sendOneButton = new MenuButton(Strings.buyWithXuLabel(), new SendOneConfirm(this));
	MenuButton sendOtherButton = new MenuButton(Strings.buyWithLuongLabel(), new SendOneOtherConfirm(this));
	if (selectedItem().count != -1 && selectedItem().value != -1) {
	    fireCommand = new MenuButton("Menu", new ShowTwoChoices(this, sendOneButton, sendOtherButton));
	} else {
	    if (selectedItem().count != -1) {
		fireCommand = sendOneButton;
	    }
	    if (selectedItem().value != -1) {
		fireCommand = sendOtherButton;
	    }
	}
	rightSoftCommand = new MenuButton(Strings.closeLabel(), new ResetDisplayAction(this));
    }

    public final void animate() {
	Backdrop.scrollLayers();
	updateSpring();
    }

    public final void paint(GfxCanvas gfxCanvas) {
	GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
	Images.drawBackground(gfxCanvas);
	Backdrop.drawLayers(gfxCanvas);
	TextStyle.bigStyle.drawText(gfxCanvas, Strings.titleText(), 10, 3, 0);
	gfxCanvas.translate(0, 30);
	GfxCanvas.setClip(0, 1, CCanvas.screenWidth, CCanvas.screenHeight - buttonHeight);
	gfxCanvas.translate(0, -scrollPos);
	int y = 0;
	for (int j = 0; j < items.size(); j++) {
	    if (j == selectedRow && locked) {
		gfxCanvas.setColor(-11776);
		gfxCanvas.fillRect(0, y - 2, CCanvas.screenWidth, 50);
	    }
	    // Only rows whose top falls inside the window derived from the canvas's vertical offset
	    // are drawn; every row still advances y by 50.
	    if (j * 50 > -gfxCanvas.getOffsetY() && j * 50 < -gfxCanvas.getOffsetY() + Screen.screenHeight) {
		ItemData item = (ItemData) items.elementAt(j);
		TextStyle.subtitleStyle.drawText(gfxCanvas, Strings.idLabel() + ": " + item.level + ": " + item.name, 5, y, 0);
		String priceText = Strings.priceLabel() + ": ";
		if (item.count != -1 && item.value != -1) {
		    priceText = priceText + item.count + Strings.unitXu() + " - " + item.value + " " + Strings.unitLuong();
		} else {
		    if (item.count != -1) {
			priceText = priceText + item.count + Strings.unitXu();
		    }
		    if (item.value != -1) {
			priceText = priceText + item.value + Strings.unitLuong();
		    }
		}
		TextStyle.headerStyle.drawText(gfxCanvas, Strings.priceLabel() + ": " + priceText, 5, y + 18, 0);
		TextStyle.headerStyle.drawText(gfxCanvas, Strings.statusLabel() + ": " + item.flag + " " + Strings.statusUnit(), 5, y + 34, 0);
	    }
	    y += 50;
	}

	super.paint(gfxCanvas);
    }

    public final void setItems(Vector list) {
	items = list;
	// Example: 10 rows, screenHeight 320, buttonHeight 20 and bottomBarHeight 30 give 500 - 270 +
	// 10 = 240; a list that fits clamps to 0.
	maxScroll = (items.size() * 50 - (CCanvas.screenHeight - (buttonHeight + bottomBarHeight))) + 10;
	if (maxScroll < 0) {
	    maxScroll = 0;
	}
    }

    public final void update() {
	super.update();
	boolean moved = false;
	// Key 8 moves to the next row and key 2 to the previous one, each wrapping around the ends of
	// the list.
	if (keysPressed[8]) {
	    keysPressed[8] = false;
	    rightHeld = false;
	    selectedRow++;
	    if (selectedRow == items.size()) {
		selectedRow = 0;
	    }
	    moved = true;
	} else if (keysPressed[2]) {
	    keysPressed[2] = false;
	    leftHeld = false;
	    selectedRow--;
	    if (selectedRow < 0) {
		selectedRow = items.size() - 1;
	    }
	    moved = true;
	}
	if (moved) {
	    // Aims to put the selected row near mid-screen, clamped to [0, maxScroll]; at the first or
	    // last row scrollPos jumps there instead of easing.
	    scrollTarget = selectedRow * 50 - (CCanvas.centerY - buttonHeight * 2);
	    if (scrollTarget < 0) {
		scrollTarget = 0;
	    }
	    if (scrollTarget > maxScroll) {
		scrollTarget = maxScroll;
	    }
	    if (selectedRow == items.size() - 1 || selectedRow == 0) {
		scrollPos = scrollTarget;
	    }
	    rebuildMenu();
	}
	if (CCanvas.touchDown) {
	    // The first touched frame records the scroll and the selection at press time; later frames
	    // scroll relative to them.
	    if (!wasDragging) {
		dragStartPos = scrollPos;
		pressedRow = selectedRow;
		wasDragging = true;
	    }
	    scrollTarget = dragStartPos + (CCanvas.rawTouchY - CCanvas.touchY);
	    locked = true;
	    if (scrollTarget > maxScroll) {
		scrollTarget = maxScroll;
	    }
	    if (scrollTarget < 0) {
		scrollTarget = 0;
	    }
	    if (CCanvas.isTouchInside(0, 30, screenWidth, CCanvas.screenHeight - bottomBarHeight)) {
		// While dragging, the row under the finger becomes selected, using the same 50-pixel row
		// math as the tap test.
		selectedRow = ((scrollTarget + CCanvas.touchY) - buttonHeight) / 50;
	    }
	} else {
	    locked = false;
	}
	if (CCanvas.touchUp) {
	    wasDragging = false;
	    int dragDistance = CCanvas.rawTouchY - CCanvas.touchY;
	    // A tap on the row selected before the press runs its action, while a tap elsewhere only
	    // selects; the row is compared before clamping.
	    if (CCanvas.isTouchInside(0, 0, screenWidth, CCanvas.screenHeight - bottomBarHeight) && Math.abs(dragDistance) < 10) {
		int touchedRow = ((scrollTarget + CCanvas.touchY) - buttonHeight) / 50;
		if (touchedRow == pressedRow) {
		    if (fireCommand != null) {
			fireCommand.action.run();
		    } else if (leftSoftCommand != null) {
			leftSoftCommand.action.run();
		    }
		}
		selectedRow = touchedRow;
		if (selectedRow < 0) {
		    selectedRow = 0;
		}
		if (selectedRow >= items.size()) {
		    selectedRow = items.size() - 1;
		}
		rebuildMenu();
	    }
	}
    }

    public final void updateSpring() {
	if (scrollPos != scrollTarget) {
	    // Moves a quarter of the remaining gap per call; e.g. from 0 toward 100 it goes 25, then
	    // 43, then 57.
	    scrollVelocity = scrollTarget - scrollPos >> 2;
	    scrollPos += scrollVelocity;
	}
    }

    public final void enter() {
	super.enter();
	rebuildMenu();
	CCanvas.clearMenu();
    }

    public final ItemData selectedItem() {
	return (ItemData) items.elementAt(selectedRow);
    }

    private Vector items;
    private int maxScroll;
    private int selectedRow;
    private int pressedRow;
    private int scrollPos;
    private int scrollTarget;
    private int scrollVelocity;
    private int dragStartPos;
    private boolean wasDragging;
}
