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
    private static void quickSort(Vector vector, int i, int j) {
	// Only the left partition recurses; the right one is handled by this loop as i moves past the
	// pivot.
	while (j - i > 0) {
	    byte pivot = ((SaveSlot) vector.elementAt(j)).flags;
	    int k = i - 1;
	    int l = j;
	    while (true) {
		k++;
		if (((SaveSlot) vector.elementAt(k)).flags >= pivot) {
		    // k needs no upper bound: the pivot at j satisfies flags >= pivot, so the scan stops
		    // there at the latest.
		    while (l > 0) {
			l--;
			if (((SaveSlot) vector.elementAt(l)).flags <= pivot) {
			    break;
			}
		    }
		    if (k >= l) {
			swap(vector, k, j);
			quickSort(vector, i, k - 1);
			i = k + 1;
			break;
		    }
		    swap(vector, k, l);
		}
	    }
	}
    }

    private static void swap(Vector vector, int i, int j) {
	Object obj = vector.elementAt(j);
	vector.setElementAt(vector.elementAt(i), j);
	vector.setElementAt(obj, i);
    }

    public final void animate() {
	super.animate();
	Backdrop.scrollLayers();
	// Once the spring nears an out-of-range position, the target snaps back to 0 or maxScroll.
	if (Math.abs(scrollTarget - scrollPos) < 15 && scrollPos < 0) {
	    scrollTarget = 0;
	}
	if (Math.abs(scrollTarget - scrollPos) < 10 && scrollPos > maxScroll) {
	    scrollTarget = maxScroll;
	}
    }

    public final void setLabel(int i, String s) {
	((SaveSlot) items.elementAt(i)).label = s;
    }

    public final void paint(GfxCanvas gfxCanvas) {
	Images.drawBackground(gfxCanvas);
	Backdrop.drawLayers(gfxCanvas);
	int width = CCanvas.screenWidth;
	int height = CCanvas.screenHeight;
	GfxCanvas.setClip(0, 0, width, height + (CCanvas.screenWidth >= 150 ? 0 : 10));
	if (CCanvas.screenReady) {
	    gfxCanvas.translate(0, 6);
	}
	gfxCanvas.translate(0, -scrollPos);
	int i = 0;
	if (CCanvas.screenReady) {
	    i = 10;
	}
	int j = 0;
	for (int k = 0; k < items.size(); k++) {
	    SaveSlot saveSlot = (SaveSlot) items.elementAt(k);
	    if (locked && k == selectedRow && saveSlot.kind != -1) {
		gfxCanvas.setColor(-9399);
		gfxCanvas.fillRect(1, (j + 3) - i, CCanvas.screenWidth - 2, buttonHeight + i * 2);
	    }
	    if (saveSlot.kind == -1) {
		if (!CCanvas.screenReady) {
		    // Draws width / barWidth + 1 tiles, so the last partial tile reaches the edge: 240 /
		    // 50 gives 5 tiles covering 250 px.
		    for (int i1 = 0; i1 <= CCanvas.screenWidth / lockBar.getWidth(); i1++) {
			GfxCanvas.drawImageAnchored(lockBar, i1 * lockBar.getWidth(), j + 2, 0);
		    }
		} else {
		    for (int j1 = 0; j1 <= CCanvas.screenWidth / lockBar.getWidth(); j1++) {
			GfxCanvas.drawImageAnchored(lockBar, j1 * lockBar.getWidth(), j - 9, 0);
		    }
		    for (int k1 = 0; k1 <= CCanvas.screenWidth / lockBar.getWidth(); k1++) {
			GfxCanvas.drawImageAnchored(lockBar, k1 * lockBar.getWidth(), j + 13, 0);
		    }
		}
		// levelNames needs an entry for every flags value present in the list.
		TextStyle.bigStyle.drawText(gfxCanvas, levelNames[saveSlot.flags], 10, j + 3, 0);
		j += CCanvas.screenReady ? 43 : buttonHeight + 3;
	    } else {
		try {
		    // If drawing that cell throws, the top icon cell is drawn instead.
		    GfxCanvas.drawImageTransformed(levelIcons, 0, saveSlot.flags * 14, 12, 14, 0, 10, j + 6, 0);
		} catch (Exception exception) {
		    GfxCanvas.drawImageTransformed(levelIcons, 0, saveSlot.flags * 0, 12, 14, 0, 10, j + 6, 0);
		}
		if (saveSlot.label != null && !saveSlot.label.equals("")) {
		    TextStyle.subtitleStyle.drawText(gfxCanvas, saveSlot.label, 30, j + 5, 0);
		} else {
		    TextStyle.subtitleStyle.drawText(gfxCanvas, (new StringBuilder()).append(Strings.levelLabel()).append(" ").append(saveSlot.kind).toString(), 30, j + 5, 0);
		}
		if (saveSlot.level >= 0 && saveSlot.level <= 2) {
		    GfxCanvas.drawImageTransformed(difficultyIcons, 0, saveSlot.level * 7, 7, 7, 0, CCanvas.screenWidth - 20, j + 9, 0);
		}
		j += CCanvas.screenReady ? 40 : buttonHeight;
	    }
	}
	super.paint(gfxCanvas);
    }

    /**
     * Sorts the caller's vector in place. Each group gets a header slot (kind -1, flags = group),
     * then its slots by ascending kind: (flags, kind) pairs (1,5), (0,3), (0,1) give [H0, 1, 3,
     * H1, 5].
     */
    public final void setItems(Vector vector) {
	items = new Vector();
	quickSort(vector, 0, vector.size() - 1);
	byte byte0 = -1;
	for (int i = 0; i < vector.size(); i++) {
	    SaveSlot saveSlot = (SaveSlot) vector.elementAt(i);
	    byte byte1 = saveSlot.flags;
	    if (byte0 < byte1) {
		items.addElement(new SaveSlot((byte) -1, (byte) 0, (byte) 0, byte1));
		byte0 = byte1;
	    }
	    int j;
	    // Walks back to the header or a slot with kind <= this one and inserts after it, so equal
	    // kinds keep input order.
	    for (j = items.size() - 1; j > 0; j--) {
		SaveSlot saveSlot1 = (SaveSlot) items.elementAt(j);
		if (saveSlot1.kind == -1 || saveSlot1.kind <= saveSlot.kind) {
		    break;
		}
	    }
	    j++;
	    items.insertElementAt(saveSlot, j);
	}

	scrollTarget = 0;
	scrollPos = 0;
	// Row 0 is a header whenever items is non-empty, so selection starts on the first slot.
	selectedRow = 1;
	maxScroll = ((CCanvas.screenReady ? 40 : buttonHeight) * items.size() - (CCanvas.screenHeight - 70)) + 0;
	if (maxScroll < 0) {
	    maxScroll = 0;
	}
    }

    public final void update() {
	super.update();
	boolean flag = false;
	// Wrapping goes to row 1, past the leading header; one skip suffices because every header is
	// followed by at least one slot.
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
	    flag = true;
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
	    // Skipping the header at row 0 yields -1, which wraps to the last row.
	    if (selectedRow < 0) {
		selectedRow = items.size() - 1;
	    }
	    flag = true;
	}
	if (flag) {
	    // Centers the row above the bottom bar: row 5, height 320, bar 40 gives 200 - 140 + 40 =
	    // 100, then clamped.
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
	if (CCanvas.touchDown) {
	    if (!wasDragging) {
		dragStartPos = scrollPos;
		wasDragging = true;
	    }
	    // Subtraction binds before >>, so this is half the per-frame finger movement, kept as
	    // fling speed after release.
	    selectedIndex = pageIndex - CCanvas.touchY >> 1;
	    scrollPos = dragStartPos + (CCanvas.rawTouchY - CCanvas.touchY);
	    if (scrollPos > maxScroll) {
		scrollPos = maxScroll;
	    }
	    if (scrollPos < 0) {
		scrollPos = 0;
	    }
	    locked = true;
	    selectedRow = ((0 + scrollPos + CCanvas.touchY) - 5) / 40;
	} else {
	    wasDragging = false;
	    locked = false;
	}
	if (CCanvas.isTouchInside(0, 0, CCanvas.screenWidth, CCanvas.screenHeight) && CCanvas.touchUp) {
	    wasDragging = false;
	    int i = CCanvas.rawTouchY - CCanvas.touchY;
	    if (Math.abs(i) < 5 && CCanvas.rawTouchY < Screen.screenHeight - Screen.bottomBarHeight - 0) {
		selectedRow = ((0 + scrollPos + CCanvas.touchY) - 5) / 40;
		locked = true;
		try {
		    // Any exception from this lookup, such as a tap below the last row, runs the left soft
		    // command instead.
		    byte byte0 = ((SaveSlot) items.elementAt(selectedRow)).kind;
		    if (byte0 != -1) {
			NetworkManager.getInstance().requestBoardList(byte0);
			CCanvas.showWarning(Strings.loadingText());
			ScrollListScreen.scrollOffset = 0;
			ScrollListScreen.targetScroll = 0;
			ScrollListScreen.selectedIndex2 = 0;
			RoomScreen.stage = ((SaveSlot) items.elementAt(selectedRow)).flags;
			GameUtil.log((new StringBuilder()).append("CURR LEVEL= ").append(RoomScreen.stage).toString());
			scrollPos = 0;
			selectedIndex = 0;
		    }
		} catch (Exception exception) {
		    leftSoftCommand.action.run();
		}
	    }
	}
	// The speed decays by 1 before each step, so a speed of 20 scrolls 19 + 18 + ... + 0 = 190 px.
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
     * Fixed point with 4 fraction bits: each frame moves about a quarter of the distance (100 px
     * away moves 25) and keeps only the fraction.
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
	difficultyIcons = GameScene.statImage;
	lockBar = GameScene.trsImage;
	levelIcons = GameScene.iconImage;
    }
}
