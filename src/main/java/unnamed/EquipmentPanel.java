/*
 * Shows the player's gear in a scrolling grid where the player marks items, picks quantities for
 * stacked ones and sends the marked set to the server. refreshList, run from enter and setScreen,
 * points items at EquipmentScreen.allItems and rebuilds the row count and buttons. animate eases
 * the scroll every frame, update turns keys and touches into selection, drag or quantity changes,
 * and paint draws the grid, the record line and the quantity popup. Marks live on the Gear objects
 * themselves (showAsCount and level), so only resetSelection and submitEquipment clear them. The
 * action classes call back into this panel and read or write confirmOpen, checkedCount and
 * pendingValue.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class EquipmentPanel extends TransitionScreen {
 
	/**
	 * Centres a 170-wide panel, so offsetX is half the screen minus 85. screenReady selects 4
	 * columns of 40-pixel cells, otherwise 6 columns of 28-pixel cells; either replaces the field
	 * default of 8 columns.
	 */
	public EquipmentPanel() {
		items = new Vector();
		new Vector();
		hasSpecialItem = false;
		scrollState = new Bounds(0, 1);
		quantity = 1;
		dragStartScroll = 0;
		dragging = false;
		offsetX = CCanvas.screenWidth / 2 - 85;
		panelY = (CCanvas.screenHeight - Screen.bottomBarHeight) / 2 - 85;
		panelHeight = 180;
		updateLayout();
		title = Strings.equipTitle();
		if (CCanvas.screenReady) {
			columns = 4;
			cellSize = 40;
		} else {
			columns = 6;
			cellSize = 28;
		}
		toggleButton = new MenuButton(Strings.toggleEquipLabel(),
				new ToggleEquipAction(this));
	}

	/**
	 * After the assignment below, items is the same Vector as EquipmentScreen.allItems, so
	 * removals made by consumeItem show up there too. pageCount is the row count rounded up: 10
	 * items in 4 columns give 2 full rows plus 1 for the remainder, so 3. The use, details and
	 * back buttons are built anew on every call.
	 */
	void refreshList() {
		dirty = false;
		checkedCount = 0;
		// This checks the list held before the reassignment below, so an empty previous list
		// resets the shop's scroll target.
		if (items.size() == 0)
			ShopScreen.scrollTarget = 0;
		items = EquipmentScreen.allItems;
		pageCount = items.size() / columns;
		if (items.size() % columns != 0)
			pageCount++;
		quantity = 1;
		fireCommand = toggleButton;
		useButton = new MenuButton(GameUtil.useItem, new SubmitEquipAction(this),
				leftTabX - 47, bottomBarY);
		detailsButton = new MenuButton(GameUtil.detailsButton,
				new ItemUseAction(this), rightTabX, bottomBarY);
		rightSoftCommand = new MenuButton(Strings.backToMapLabel(),
				new BackToMapAction(this));
		buttons[0] = useButton;
		buttons[1] = detailsButton;
		// updateDetail indexes the list, so it must not run on an empty one. A removal may have
		// left the selection past the end.
		if (selectedCell > items.size() - 1)
			selectedCell = Math.max(0, items.size() - 1);
		if (items.size() != 0)
			updateDetail();
	}

	@Override
	public final void animate() {
		super.animate();
		items = EquipmentScreen.allItems;
		// listSize, which the key wrap in update relies on, is only refreshed here.
		listSize = items.size();
		if (listSize != 0) {
			// maxScroll is the grid height minus the 110-pixel view, e.g. 3 rows of 40 give 10;
			// the clamps below let 0 win when the grid is shorter than the view.
			maxScroll = pageCount * cellSize - 110;
			// Eases scrollOffset toward targetScroll with a carry in sixteenths: subtraction binds
			// before the shift, so the gap times 4 is added to scrollSpeed, whole sixteenths move
			// the offset and the low 4 bits stay for the next frame. From offset 0 to target 100:
			// speed 400, offset moves 25, carry 0; next frame the gap 75 gives 300, offset moves
			// 18, carry 12. Each frame closes about a quarter of the gap.
			if (scrollOffset != targetScroll) {
				scrollDelta = targetScroll - scrollOffset << 2;
				scrollSpeed += scrollDelta;
				scrollOffset += scrollSpeed >> 4;
				// Because >> rounds down, masking with 15 leaves a nonnegative carry for negative
				// speeds too.
				scrollSpeed &= 15;
			}
			if (scrollOffset > maxScroll)
				scrollOffset = maxScroll;
			if (scrollOffset < 0)
				scrollOffset = 0;
			boolean flag = confirmOpen;
			leftSoftCommand = null;
		}
	}

	@Override
	public final void setScreen(Screen newScreen) {
		super.setScreen(newScreen);
		refreshList();
	}

	/**
	 * The grid is drawn inside a clip and shifted up by scrollOffset; the clip and translation are
	 * reset before the record line, description and popup, so those stay fixed on screen.
	 */
	@Override
	public final void paint(GfxCanvas g) {
		super.paint(g);
		int gridX = CCanvas.screenWidth / 2 - 78;
		int gridY = panelY + 29;
		g.setColor(0xff3a7ab8);
		g.fillRoundRect(CCanvas.screenWidth / 2 - 85, panelY + 23, 170, 115, 6, 6);
		items.size();
		GfxCanvas.setClip(gridX - 2, gridY - 2, 170, 105);
		// Scrolls the grid; the translate below the grid removes the whole accumulated y offset, not just this scroll.
		g.translate(0, -scrollOffset);
		g.setColor(0xffffdb49);
		int column = 0;
		int row = 0;
		for (int i = 0; i < items.size(); i++) {
			Gear item = (Gear) items.elementAt(i);
			// Filled row by row.
			int x = column * cellSize + gridX + ShopScreen.cellOffsetX;
			int y = row * cellSize + gridY + ShopScreen.cellOffsetY;
			// The selection square is 32 pixels starting 8 before the cell, or 20 pixels starting
			// 2 before, depending on screenReady.
			if (i == selectedCell)
				g.fillRect(x - (CCanvas.screenReady ? 8 : 2), y
						- (CCanvas.screenReady ? 8 : 2),
						CCanvas.screenReady ? 32 : 20,
						CCanvas.screenReady ? 32 : 20);
			// Marked items get a 24-pixel blue square behind the icon.
			if (item.showAsCount) {
				g.setColor(0xff55a4f2);
				g.fillRect(x - 4, y - 4, 24, 24);
			}
			item.draw(g, x, y);
			if (!item.iconMode) {
				// Non-iconMode items with tier below 3 get a 2-pixel marker, black on the selected
				// cell and yellow elsewhere.
				for (int j = 0; j < 3 - item.tier; j++)
					if (i != selectedCell) {
						g.setColor(0xfff9e82d);
						g.fillRect(x + (column << 2), y, 2, 2);
					} else {
						g.setColor(0);
						g.fillRect(x + (column << 2), y, 2, 2);
					}

			}
			column++;
			if (column == columns) {
				column = 0;
				row++;
			}
		}

		GfxCanvas.setClip(0, 0, 1000, 1000);
		g.translate(0, -g.getOffsetY());
		UnitData player = TerrainMidlet.player;
		// Built from TerrainMidlet.player and drawn 160 pixels below the panel top; the selected
		// item's text goes at 142.
		String scoreLine = Strings.recordLabel() + ": " + player.wins
				+ Strings.winsSuffix() + "-" + player.losses
				+ Strings.lossesSuffix();
		TextStyle.headerStyle.drawText(g, scoreLine, CCanvas.screenWidth / 2, panelY + 160, 2);
		TextStyle.headerStyle.drawText(g, itemDescription, CCanvas.screenWidth / 2,
				panelY + 142, 2);
		// The popup is a 150x60 panel centred on the screen. Two pieces of cardBitmaps[3], drawn
		// with transforms 4 and 7, move 0 to 2 pixels inward as frameCount advances.
		if (confirmOpen) {
			int mx = CCanvas.screenWidth / 2;
			int my = CCanvas.screenHeight / 2;
			drawPanel(mx - 75, my - 30, 150, 60, g);
			TextStyle.headerStyle.drawText(g, Strings.popupTitle(), CCanvas.centerX,
					my - 15, 2);
			TextStyle.headerStyle.drawText(g,
					quantity + " " + Strings.popupUnit(), mx,
					18 + my - 15, 2);
			GfxCanvas.drawImageTransformed(RoomScreen.cardBitmaps[3], 0, 0, 13, 11, 4, mx - 40
					+ (CCanvas.frameCount % 3), my + 20 - 15, 0);
			GfxCanvas.drawImageTransformed(RoomScreen.cardBitmaps[3], 0, 0, 13, 11, 7, mx + 30
					- (CCanvas.frameCount % 3), my + 20 - 15, 0);
		}
		paintContent(g);
		g.setColor(0);
	}

	/**
	 * Yes sends the equip message and clears every mark; no only clears the marks and the menu.
	 */
	public final void showInfo(String s) {
		CCanvas.showTwoOptions(s, new ConfirmEquipAction(this),
				new CancelEquipAction(this));
	}

	/**
	 * Returns the first item with a matching typeId, or null; unlike consumeItem it compares
	 * typeId for iconMode items as well.
	 */
	public final Gear findItemById(int id) {
		for (int i = 0; i < items.size(); i++) {
			Gear item = (Gear) items.elementAt(i);
			if (item.typeId == id)
				return item;
		}

		return null;
	}

	/**
	 * Returns early on an empty list, so getSelectedItem and updateDetail never index it. While
	 * the popup is open only quantity changes are handled; otherwise keys move the selection and
	 * touches drag or select. Each handled key flag is cleared so one press acts once.
	 */
	@Override
	public final void update() {
		super.update();
		if (items.size() == 0)
			return;
		if (confirmOpen) {
			Gear item = getSelectedItem();
			// Key 4, or a release on the left 100-pixel half of the centre box, lowers the
			// quantity by 5 for stacks over 5, otherwise by 1; at 0 or below the item is unmarked
			// and the quantity held at 0.
			if (keysPressed[4]
					|| (CCanvas.touchUp && CCanvas.isTouchInside(CCanvas.screenWidth / 2 - 100, CCanvas.screenHeight / 2 - 100, 100, 200))) {
				keysPressed[4] = false;
				if (item.stack > 5)
					quantity -= 5;
				else
					quantity--;
				if (quantity <= 0) {
					item.showAsCount = false;
					quantity = 0;
				}
				item.level = quantity;
			}
			// For stacks over 5 the step is 5, but 4 from 1, so counts run 1, 5, 10; a step past
			// the stack is taken back, e.g. stack 12 goes 10, 15, back to 10. Smaller stacks rise
			// by 1 up to the stack size. item.level mirrors quantity and the item is marked.
			if (keysPressed[6]
					|| (CCanvas.touchUp && CCanvas.isTouchInside(CCanvas.screenWidth / 2, CCanvas.screenHeight / 2 - 100, 100, 200))) {
				keysPressed[6] = false;
				if (item.stack > 5) {
					quantity += quantity != 1 ? 5 : 4;
					if (quantity > item.stack)
						quantity -= 5;
				} else if (quantity >= item.stack)
					quantity = item.stack;
				else
					quantity++;
				item.level = quantity;
				item.showAsCount = true;
			}
		} else {
			// Keys 4 and 6 step one cell and wrap using listSize from the last animate; keys 8 and
			// 2 move a whole row and clamp at the ends instead of wrapping.
			if (keysPressed[4]) {
				keysPressed[4] = false;
				selectedCell--;
				if (selectedCell < 0)
					selectedCell = listSize - 1;
				updateDetail();
			}
			if (keysPressed[6]) {
				keysPressed[6] = false;
				selectedCell++;
				if (selectedCell > listSize - 1)
					selectedCell = 0;
				updateDetail();
			}
			if (keysPressed[8]) {
				keysPressed[8] = false;
				selectedCell += columns;
				if (selectedCell > listSize - 1)
					selectedCell = listSize - 1;
				updateDetail();
			}
			if (keysPressed[2]) {
				keysPressed[2] = false;
				selectedCell -= columns;
				if (selectedCell < 0)
					selectedCell = 0;
				updateDetail();
			}
			// The drag start offset is captured once per press; the target then follows rawTouchY
			// minus touchY and is clamped to 0 through pageCount*40-40.
			if (CCanvas.touchDown
					&& CCanvas.isTouchInside(offsetX, panelY + 23, 170, 100)) {
				if (!dragging) {
					dragStartScroll = scrollOffset;
					dragging = true;
				}
				targetScroll = dragStartScroll + (CCanvas.rawTouchY - CCanvas.touchY);
				if (targetScroll < 0)
					targetScroll = 0;
				if (targetScroll > pageCount * 40 - 40)
					targetScroll = pageCount * 40 - 40;
			}
			// A release that moved under 10 pixels is a tap; a larger move only ends the drag.
			if (CCanvas.touchUp
					&& CCanvas.isTouchInside(offsetX, panelY, panelWidth, panelHeight)) {
				int index = 0;
				int moved = CCanvas.rawTouchY - CCanvas.touchY;
				dragging = false;
				if (Math.abs(moved) < 10) {
					// Row = (targetScroll + touchY - panelY - 20) / cellSize, column = (touchX -
					// offsetX - 8) / cellSize. With cellSize 40, 4 columns, no scroll, touchY =
					// panelY + 70 and touchX = offsetX + 98: row 1, column 2, index 6. Taps inside
					// the panel but outside the grid pick cell 0.
					if (CCanvas.isTouchInside(offsetX, panelY + 23, 170, 100))
						index = ((targetScroll + CCanvas.touchY) - panelY - 20)
								/ cellSize
								* columns
								+ (CCanvas.touchX - offsetX - 8) / cellSize;
					else
						index = 0;
					if (index != -1) {
						// Tapping the cell already selected first runs fireCommand, which
						// refreshList sets to the toggle button, so the tap toggles that item's
						// mark.
						if (index == selectedCell && fireCommand != null)
							fireCommand.action.run();
						// The computed index is then clamped into 0 through size minus 1.
						selectedCell = index;
						if (selectedCell < 0)
							selectedCell = 0;
						if (selectedCell > items.size() - 1)
							selectedCell = items.size() - 1;
						updateDetail();
					}
				}
			}
		}
	}

	/**
	 * Subtracts amount from the first matching item, comparing spriteId for iconMode items and
	 * typeId otherwise. An item reaching 0 or less is removed; returning at once means the loop
	 * never steps past the removed slot. No match changes nothing.
	 */
	public final void consumeItem(int id, int amount) {
		for (int k = 0; k < items.size(); k++) {
			Gear item = (Gear) items.elementAt(k);
			if (!item.iconMode) {
				if (item.typeId == id) {
					item.stack -= amount;
					if (item.stack <= 0) {
						item.stack = 0;
						items.removeElement(item);
					}
					return;
				}
			} else if (item.spriteId == id) {
				item.stack -= amount;
				if (item.stack <= 0) {
					item.stack = 0;
					items.removeElement(item);
				}
				return;
			}
		}

	}

	/**
	 * Yes sends a type 2 shop request and zeroes pendingValue and checkedCount; no only zeroes
	 * pendingValue.
	 */
	public final void showConfirm(String s) {
		CCanvas.showTwoOptions(s, new ConfirmRemoveAction(this),
				new CancelRemoveAction(this));
	}

	@Override
	public final void enter() {
		super.enter();
		refreshList();
	}

	/**
	 * Null only for an empty list; otherwise it assumes selectedCell is in range.
	 */
	public final Gear getSelectedItem() {
		if (items.size() != 0)
			return (Gear) items.elementAt(selectedCell);
		else
			return null;
	}

	/**
	 * Unmarks every item and zeroes its level, so a later submit sends none of the earlier picks.
	 */
	public final void resetSelection() {
		for (int i = 0; i < items.size(); i++) {
			((Gear) items.elementAt(i)).showAsCount = false;
			((Gear) items.elementAt(i)).level = 0;
		}

		checkedCount = 0;
	}

	/**
	 * A stacked item opens the quantity popup at 1 and is marked; a single item flips its mark
	 * with level 1.
	 */
	public final void toggleEquip() {
		if (items.size() == 0)
			return;
		Gear item = getSelectedItem();
		if (item != null) {
			if (item.stack > 1) {
				item.level = 1;
				confirmOpen = true;
				quantity = 1;
				item.showAsCount = true;
			} else {
				item.level = 1;
				item.showAsCount = !item.showAsCount;
			}
		}
	}

	/**
	 * checkedCount must be 0 on entry, since the arrays take the count it reaches. Marked items
	 * fill ids and levels in list order as parallel arrays and are unmarked; marks on items 0 and
	 * 2 with levels 3 and 1 give two ids and levels {3, 1}. Each level is narrowed to a byte.
	 */
	public final void submitEquipment() {
		if (items.size() == 0)
			return;
		hasSpecialItem = false;
		for (int i = 0; i < items.size(); i++)
			if (((Gear) items.elementAt(i)).showAsCount)
				checkedCount++;

		int ids[] = new int[checkedCount];
		byte levels[] = new byte[checkedCount];
		int j = 0;
		for (int k = 0; k < items.size(); k++) {
			Gear item = (Gear) items.elementAt(k);
			if (item.showAsCount) {
				if (item.iconMode) {
					hasSpecialItem = true;
					ids[j] = item.spriteId;
				} else {
					ids[j] = item.typeId;
				}
				levels[j] = (byte) item.level;
				j++;
				item.showAsCount = false;
			}
		}

		// Any checked iconMode item makes it one type-0 send with levels; otherwise one type-1
		// send with all the checked ids.
		if (hasSpecialItem)
			NetworkManager.getInstance().send((byte) 0, (byte) checkedCount, ids,
					levels);
		else if (ids.length > 0)
			NetworkManager.getInstance().sendShopRequest((byte) 1, ids, (short) -1, (byte) -1);

		checkedCount = 0;
	}

	/**
	 * Caches the selected Gear plus its description and text for paint, logs the description and
	 * resets scrollState.x to 0 on every selection change.
	 */
	public final void updateDetail() {
		// Needs a valid selectedCell.
		selectedItem = (Gear) items.elementAt(selectedCell);
		equipDetail = selectedItem.buildDescText();
		GameUtil.log("equip Detail= " + equipDetail);
		itemDescription = selectedItem.text;
		(new StringBuilder(String.valueOf(Strings.expiryLabel())))
				.append(selectedItem.expiryDays).toString();
		scrollState.x = 0;
	}

	/**
	 * Scroll fields are static, so every instance shares them and they persist between visits;
	 * scrollSpeed holds the carry in sixteenths.
	 */
	private static int scrollSpeed = 0;
	private static int scrollDelta = 0;
	private static int maxScroll = 0;
	private static int targetScroll = 0;
	private static int scrollOffset = 0;
	/**
	 * Marked-item count built in submitEquipment; zeroed after each submit, by refreshList, by
	 * resetSelection and by the remove confirmation.
	 */
	int checkedCount;
	private MenuButton useButton;
	private MenuButton detailsButton;
	private int listSize;
	private int selectedCell;
	private Gear selectedItem;
	private int columns = 8;
	private String equipDetail;
	private String itemDescription;
	private int pageCount;
	private Vector items;
	int pendingValue;
	private boolean hasSpecialItem;
	private Bounds scrollState;
	/**
	 * Amount shown in the popup, copied into the selected item's level on each change.
	 */
	private int quantity;
	private int dragStartScroll;
	private boolean dragging;
	/**
	 * True while the quantity popup is open; the back and fire actions close it instead of acting.
	 */
	boolean confirmOpen;
	private int cellSize;
	private MenuButton toggleButton;
}
