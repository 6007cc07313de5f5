/*
 * Shows save slots grouped by their flags value, with a header row (kind -1) above each group and
 * the slots ordered by kind inside it. setItems sorts and builds that list. update moves the
 * selection with keys or touch and flings the list after a drag. A tap on a slot requests that
 * slot's board list and records its group in RoomScreen.stage. Key moves ease through
 * updateSpring, while touch drags write scrollPos directly.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Vector;

import leo.game.canvas.CCanvas;

public final class LevelSelectScreen extends Screen {

    public LevelSelectScreen() {
	pendingIndex = 0;
	dragStartPos = 0;
	wasDragging = false;
	leftSoftCommand = new MenuButton(GameUtil.refreshButton, new LevelEnterCommand(this), centerTabX, bottomBarY);
	rightSoftCommand = new MenuButton(Strings.resetText(), new ResetCommand(this));
	buttons[0] = leftSoftCommand;
    }

    // In-place quicksort of the slots by their group (flags)
    private static void quickSort(Vector slots, int low, int high) {
	// Only the left partition recurses; the right one is handled by this loop as low moves past
	// the pivot.
	while (high - low > 0) {
	    byte pivot = ((SaveSlot) slots.elementAt(high)).flags;
	    int k = low - 1;
	    int l = high;
	    while (true) {
		k++;
		if (((SaveSlot) slots.elementAt(k)).flags >= pivot) {
		    // k needs no upper bound: the pivot at high satisfies flags >= pivot, so the scan stops
		    // there at the latest.
		    while (l > 0) {
			l--;
			if (((SaveSlot) slots.elementAt(l)).flags <= pivot) {
			    break;
			}
		    }
		    // When the scans meet or cross, k is the pivot's final place: swapping it there leaves
		    // groups no higher before it and no lower after it.
		    if (k >= l) {
			swap(slots, k, high);
			quickSort(slots, low, k - 1);
			low = k + 1;
			break;
		    }
		    swap(slots, k, l);
		}
	    }
	}
    }

    private static void swap(Vector slots, int i, int j) {
	Object saved = slots.elementAt(j);
	slots.setElementAt(slots.elementAt(i), j);
	slots.setElementAt(saved, i);
    }

    public final void animate() {
	super.animate();
	Backdrop.scrollLayers();
	// When the easing is nearly done but scrollPos lies outside [0, maxScroll], the target is
	// pulled to the nearer limit (a 15-pixel window at the top, 10 at the bottom).
	if (Math.abs(scrollTarget - scrollPos) < 15 && scrollPos < 0) {
	    scrollTarget = 0;
	}
	if (Math.abs(scrollTarget - scrollPos) < 10 && scrollPos > maxScroll) {
	    scrollTarget = maxScroll;
	}
    }

    /**
     * index counts header rows too, since it indexes items after setItems has inserted them.
     */
    public final void setLabel(int index, String label) {
	((SaveSlot) items.elementAt(index)).label = label;
    }

    public final void paint(GfxCanvas gfxCanvas) {
	Images.drawBackground(gfxCanvas);
	Backdrop.drawLayers(gfxCanvas);
	GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight + (CCanvas.screenWidth >= 150 ? 0 : 10));
	if (CCanvas.screenReady) {
	    gfxCanvas.translate(0, 6);
	}
	gfxCanvas.translate(0, -scrollPos);
	int pad = 0;
	if (CCanvas.screenReady) {
	    pad = 10;
	}
	int y = 0;
	for (int k = 0; k < items.size(); k++) {
	    SaveSlot saveSlot = (SaveSlot) items.elementAt(k);
	    if (locked && k == selectedRow && saveSlot.kind != -1) {
		gfxCanvas.setColor(-9399);
		gfxCanvas.fillRect(1, (y + 3) - pad, CCanvas.screenWidth - 2, buttonHeight + pad * 2);
	    }
	    // Header rows tile lockBar across the full width (twice, 22 pixels apart, with
	    // screenReady) and show levelNames[flags], so levelNames needs an entry for each group.
	    if (saveSlot.kind == -1) {
		if (!CCanvas.screenReady) {
		    for (int tile = 0; tile <= CCanvas.screenWidth / lockBar.getWidth(); tile++) {
			GfxCanvas.drawImageAnchored(lockBar, tile * lockBar.getWidth(), y + 2, 0);
		    }
		} else {
		    for (int tile = 0; tile <= CCanvas.screenWidth / lockBar.getWidth(); tile++) {
			GfxCanvas.drawImageAnchored(lockBar, tile * lockBar.getWidth(), y - 9, 0);
		    }
		    for (int tile = 0; tile <= CCanvas.screenWidth / lockBar.getWidth(); tile++) {
			GfxCanvas.drawImageAnchored(lockBar, tile * lockBar.getWidth(), y + 13, 0);
		    }
		}
		TextStyle.bigStyle.drawText(gfxCanvas, levelNames[saveSlot.flags], 10, y + 3, 0);
		y += CCanvas.screenReady ? 43 : buttonHeight + 3;
	    } else {
		try {
		    // levelIcons holds 12x14 cells stacked vertically, one per group; if cropping by the
		    // group throws, the first cell is drawn instead.
		    GfxCanvas.drawImageTransformed(levelIcons, 0, saveSlot.flags * 14, 12, 14, 0, 10, y + 6, 0);
		} catch (Exception exception) {
		    GfxCanvas.drawImageTransformed(levelIcons, 0, saveSlot.flags * 0, 12, 14, 0, 10, y + 6, 0);
		}
		if (saveSlot.label != null && !saveSlot.label.equals("")) {
		    TextStyle.subtitleStyle.drawText(gfxCanvas, saveSlot.label, 30, y + 5, 0);
		} else {
		    TextStyle.subtitleStyle.drawText(gfxCanvas, Strings.levelLabel() + " " + saveSlot.kind, 30, y + 5, 0);
		}
		if (saveSlot.level >= 0 && saveSlot.level <= 2) {
		    GfxCanvas.drawImageTransformed(difficultyIcons, 0, saveSlot.level * 7, 7, 7, 0, CCanvas.screenWidth - 20, y + 9, 0);
		}
		y += CCanvas.screenReady ? 40 : buttonHeight;
	    }
	}
	super.paint(gfxCanvas);
    }

    /**
     * Sorts the caller's vector in place, then copies its slots into a new items list.
     */
    public final void setItems(Vector slots) {
	items = new Vector();
	quickSort(slots, 0, slots.size() - 1);
	byte lastGroup = -1;
	for (int i = 0; i < slots.size(); i++) {
	    SaveSlot saveSlot = (SaveSlot) slots.elementAt(i);
	    byte group = saveSlot.flags;
	    // The input is ascending by group, so the first slot of each group adds one header; with
	    // non-negative groups, index 0 is always a header.
	    if (lastGroup < group) {
		items.addElement(new SaveSlot((byte) -1, (byte) 0, (byte) 0, group));
		lastGroup = group;
	    }
	    int j;
	    // Insertion step: walk back past slots of higher kind, stopping at the group header or at
	    // a kind that is not larger. Example: [H, 5] then kind 3 stops at j = 0, so 3 goes to
	    // index 1, giving [H, 3, 5].
	    for (j = items.size() - 1; j > 0; j--) {
		SaveSlot previous = (SaveSlot) items.elementAt(j);
		if (previous.kind == -1 || previous.kind <= saveSlot.kind) {
		    break;
		}
	    }
	    j++;
	    items.insertElementAt(saveSlot, j);
	}

	scrollTarget = 0;
	scrollPos = 0;
	selectedRow = 1;
	// Example: 12 rows of 40 on a 320-pixel screen give 480 - 250 = 230.
	maxScroll = (CCanvas.screenReady ? 40 : buttonHeight) * items.size() - (CCanvas.screenHeight - 70);
	if (maxScroll < 0) {
	    maxScroll = 0;
	}
    }

    public final void update() {
	super.update();
	boolean moved = false;
	// Moving down wraps to row 1 and steps once more over a header row; moving up wraps to the
	// last row and likewise skips one header, wrapping again if that lands below 0.
	if (keysPressed[8]) {
	    keysPressed[8] = false;
	    rightHeld = false;
	    selectedRow++;
	    if (selectedRow >= items.size()) {
		selectedRow = 1;
	    }
	    if (((SaveSlot) items.elementAt(selectedRow)).kind == -1) {
		selectedRow++;
	    }
	    if (selectedRow >= items.size()) {
		selectedRow = 1;
	    }
	    moved = true;
	} else if (keysPressed[2]) {
	    keysPressed[2] = false;
	    leftHeld = false;
	    selectedRow--;
	    if (selectedRow < 0) {
		selectedRow = items.size() - 1;
	    }
	    if (((SaveSlot) items.elementAt(selectedRow)).kind == -1) {
		selectedRow--;
	    }
	    if (selectedRow < 0) {
		selectedRow = items.size() - 1;
	    }
	    moved = true;
	}
	if (moved) {
	    scrollTarget = ((selectedRow * 40) - (CCanvas.screenHeight - bottomBarHeight) / 2) + 40;
	    if (scrollTarget > maxScroll) {
		scrollTarget = maxScroll;
	    }
	    if (scrollTarget < 0) {
		scrollTarget = 0;
	    }
	    if (selectedRow == items.size() - 1 || selectedRow == 0) {
		scrollPos = scrollTarget;
	    }
	}
	// While touching, scrollPos follows the finger from its press-time value, and selectedIndex
	// keeps half of this frame's vertical finger movement (pageIndex is last frame's touchY) for
	// the fling.
	if (CCanvas.touchDown) {
	    if (!wasDragging) {
		dragStartPos = scrollPos;
		wasDragging = true;
	    }
	    selectedIndex = pageIndex - CCanvas.touchY >> 1;
	    scrollPos = dragStartPos + (CCanvas.rawTouchY - CCanvas.touchY);
	    if (scrollPos > maxScroll) {
		scrollPos = maxScroll;
	    }
	    if (scrollPos < 0) {
		scrollPos = 0;
	    }
	    locked = true;
	    selectedRow = ((scrollPos + CCanvas.touchY) - 5) / 40;
	} else {
	    wasDragging = false;
	    locked = false;
	}
	if (CCanvas.isTouchInside(0, 0, CCanvas.screenWidth, CCanvas.screenHeight) && CCanvas.touchUp) {
	    wasDragging = false;
	    int dragDistance = CCanvas.rawTouchY - CCanvas.touchY;
	    if (Math.abs(dragDistance) < 5 && CCanvas.rawTouchY < Screen.screenHeight - Screen.bottomBarHeight) {
		selectedRow = ((scrollPos + CCanvas.touchY) - 5) / 40;
		locked = true;
		try {
		    // elementAt throws for a row outside items, and the catch then runs the left soft
		    // action.
		    byte kind = ((SaveSlot) items.elementAt(selectedRow)).kind;
		    if (kind != -1) {
			NetworkManager.getInstance().requestBoardList(kind);
			CCanvas.showWarning(Strings.loadingText());
			ScrollListScreen.scrollOffset = 0;
			ScrollListScreen.targetScroll = 0;
			ScrollListScreen.selectedRow = 0;
			RoomScreen.stage = ((SaveSlot) items.elementAt(selectedRow)).flags;
			GameUtil.log("CURR LEVEL= " + RoomScreen.stage);
			scrollPos = 0;
			selectedIndex = 0;
		    }
		} catch (Exception exception) {
		    leftSoftCommand.action.run();
		}
	    }
	}
	// Fling: selectedIndex steps one toward 0 and is then added to scrollPos, so a release at 6
	// scrolls 5+4+3+2+1 = 15 pixels over five frames.
	if (!wasDragging) {
	    if (selectedIndex > 0) {
		selectedIndex--;
	    }
	    if (selectedIndex < 0) {
		selectedIndex++;
	    }
	    scrollPos += selectedIndex;
	    if (scrollPos > maxScroll) {
		scrollPos = maxScroll;
	    }
	    if (scrollPos < 0) {
		scrollPos = 0;
	    }
	}
	pageIndex = CCanvas.touchY;
    }

    /**
     * Fixed point with 4 fractional bits: four times the gap is added to scrollVelocity, its whole
     * part (>>4) moves scrollPos, and &15 keeps the fraction, which also holds for negative values
     * with the arithmetic shift. Example: a gap of 10 adds 40, moves 2 and keeps 8.
     */
    public final void updateSpring() {
	if (scrollPos != scrollTarget) {
	    scrollSpeed = scrollTarget - scrollPos << 2;
	    scrollVelocity += scrollSpeed;
	    scrollPos += scrollVelocity >> 4;
	    scrollVelocity &= 15;
	}
    }

    public final void enter() {
	super.enter();
	scrollPos = 0;
	selectedIndex = 0;
    }

    private static Bitmap difficultyIcons;
    private static Bitmap lockBar;
    private static Bitmap levelIcons;
    public static String levelNames[] = null;
    public int selectedRow;
    private int scrollPos;
    private int scrollTarget;
    private int maxScroll;
    private int scrollVelocity;
    private int scrollSpeed;
    public Vector items;
    private int pendingIndex;
    private int dragStartPos;
    private boolean wasDragging;

    static {
	// Copied once at class initialization, so the GameScene images must already be loaded, and
	// later changes to those fields are not seen here.
	difficultyIcons = GameScene.statImage;
	lockBar = GameScene.trsImage;
	levelIcons = GameScene.iconImage;
    }
}
