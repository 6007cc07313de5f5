/*
 * Keeps a static Gear inventory (allItems) and runs a screen where the player browses the gear of
 * their current character type, previews stat changes, equips items and sends the result to the
 * server. onEnterScreen backs up the equipped parts, rebuilds equipList from allItems, then fills
 * slotItems, statValues and the player's delta arrays; those must be ready before paint reads
 * them. Each frame animate picks the bottom buttons and eases the shared static scroll toward
 * scrollDrag, update moves selectedCell by keys or taps, and paint draws slots, grid, marquees and
 * the stat table. useSelectedItem changes equipped parts and equipIds locally; sendEquipChange
 * sends equipIds, and close undoes the local changes through restoreEquip.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class EquipmentScreen extends TransitionScreen
{
	/**
	 * Pixel scroll of the item grid, static and so shared by every instance; animate clamps it to
	 * 0 through rowCount * cellHeight - 60.
	 */
	private static int scrollPos;
	/**
	 * Target that scrollPos eases toward; set from touch drags in update, or from the selected
	 * cell in paint when CCanvas.screenReady is false.
	 */
	private static int scrollDrag;
	/**
	 * Fixed-point accumulator with 4 fractional bits; animate moves scrollPos by its whole part
	 * and keeps only the low 4 bits.
	 */
	private static int scrollVelocity;
	private static int scrollDelta;
	/**
	 * Holds both icon-mode (stackable) and non-icon items; the addItem(Gear, boolean) overload and
	 * addEquippedItem insert at index 0, so new entries come first.
	 */
	public static Vector allItems;
	/**
	 * Copy of equipList.size() taken in animate; update wraps the selection with it, so it trails
	 * list changes until the next animate.
	 */
	private int equipCount;
	/**
	 * Index into equipList; getSelectedItem reads it unchecked, so every change is clamped to the
	 * list bounds.
	 */
	private int selectedCell;
	/**
	 * One type id per slot, indexed like slotTypes, with -1 for no change; sendEquipChange writes
	 * these five values in order.
	 */
	int[] equipIds;
	public Vector equipList;
	private int pageCount;
	private int rowCount;
	public short[] savedIds;
	private int selectedSlot;
	/**
	 * Set at the end of onEnterScreen to the same Vector object as equipList, not a copy;
	 * restoreEquip points equipList back at it.
	 */
	private Vector savedList;
	/**
	 * Copies of the equipped parts made by backupEquip, null for slots that were empty at that
	 * time.
	 */
	private Gear[] savedItems;
	private int layoutWidth;
	/**
	 * Derived values computed by recalcStats and drawn in the first column of drawStatTable.
	 */
	private int[] statValues;
	private int labelX;
	private int textOffset;
	private String detailText;
	private String descText;
	/**
	 * Used as a marquee: x is the pixel offset of the text and y is the step of +1 or -1 per
	 * frame, both advanced by advanceScroller.
	 */
	private Bounds moneyScroller;
	private Bounds descScroller;
	/**
	 * Gear drawn in the five slot boxes, filled by loadSlotItems and indexed by gear kind.
	 */
	private Gear[] slotItems;
	public static Bitmap bitmap;
	private MenuButton detailsButton;
	private MenuButton closetButton;
	private MenuButton renewButton;
	private MenuButton equipButton;
	private MenuButton confirmButton;
	/**
	 * Slot centres relative to the panel; slotTypes maps slot index to gear kind, and the
	 * constructor fills it with 0 through 4.
	 */
	private int[] slotX;
	private int[] slotY;
	private byte[] slotTypes;
	boolean showAll;
	/**
	 * scrollPos captured when a drag starts, so the drag distance is added to a fixed base rather
	 * than to the moving scroll.
	 */
	private int dragStart;
	private boolean dragging;
	/**
	 * Used both as row height and as column width of the grid.
	 */
	private int cellHeight;
	private int columns;
	private int cellOffset;
	static {
		EquipmentScreen.allItems = new Vector();
		// reading the field initializes GameScene; the value is not kept
		final Bitmap gemImage = GameScene.gemImage;
	}
	
	/**
	 * Centres a 150 by 170 panel above the bottom bar; with a screen 320 wide offsetX is 160 - 75
	 * = 85. Grid metrics depend on CCanvas.screenReady: 2 columns of 30 px with a 5 px inset,
	 * otherwise 3 columns of 20 px with none.
	 */
	public EquipmentScreen() {
		this.equipIds = new int[5];
		this.equipList = new Vector();
		this.savedIds = new short[5];
		this.savedList = new Vector();
		this.savedItems = new Gear[5];
		this.layoutWidth = CCanvas.screenWidth;
		this.statValues = new int[5];
		this.textOffset = -1;
		this.detailText = "";
		this.descText = "";
		this.moneyScroller = new Bounds(0, 1);
		this.descScroller = new Bounds(0, 1);
		this.slotItems = new Gear[5];
		this.dragStart = 0;
		this.dragging = false;
		this.offsetX = CCanvas.screenWidth / 2 - 75;
		this.panelY = (CCanvas.screenHeight - Screen.bottomBarHeight) / 2 - 85;
		this.panelWidth = 150;
		this.panelHeight = 170;
		this.slotX = new int[] { this.layoutWidth / 2 - 52, this.layoutWidth / 2 - 77, this.layoutWidth / 2 - 27, this.layoutWidth / 2 - 37, this.layoutWidth / 2 - 67 };
		this.slotY = new int[] { this.panelY + 33, this.panelY + 55, this.panelY + 55, this.panelY + 83, this.panelY + 83 };
		this.slotTypes = new byte[5];
		this.slotTypes[1] = 1;
		this.slotTypes[2] = 2;
		this.slotTypes[3] = 3;
		this.slotTypes[4] = 4;
		this.detailsButton = new MenuButton(GameUtil.detailsButton, new RefreshListAction(this), rightTabX, bottomBarY);
		this.closetButton = new MenuButton(GameUtil.closetIcon, new OpenOrBackAction(this), leftTabX - 47, bottomBarY);
		String filterLabel = "";
		// showAll still holds its default false here, so the equipped label is chosen.
		if (!this.showAll) {
			filterLabel = Strings.equippedFilterLabel();
		}
		else {
			filterLabel = Strings.allFilterLabel();
		}
		new MenuButton(filterLabel, new ToggleEditModeAction(this));
		this.renewButton = new MenuButton(GameUtil.time, new RenewClickListener(this), centerTabX, bottomBarY);
		new MenuButton(GameUtil.combineButton, new ShopClickListener(this), leftTabX - 47, bottomBarY);
		this.equipButton = new MenuButton(GameUtil.equipButton, new FilterClickListener(this), centerTabX, bottomBarY);
		this.confirmButton = new MenuButton(Strings.confirmLabel(), new ConfirmClickListener(this));
		// The confirm button is the fire command; animate sets it again every frame.
		this.fireCommand = this.confirmButton;
		this.rightSoftCommand = new MenuButton(Strings.cancelLabel(), new CloseClickListener(this));
		this.tabCount = 4;
		this.updateLayout();
		if (CCanvas.screenReady) {
			this.cellHeight = 30;
			this.columns = 2;
			this.cellOffset = 5;
		}
		else {
			this.cellHeight = 20;
			this.columns = 3;
			this.cellOffset = 0;
		}
	}
	
	/**
	 * Moves x by y and reverses y at the ends, so x bounces between 6 and -(limit + 1). From x 0,
	 * y 1 it climbs to 6, flips, then falls; with limit 20 it flips back at -21. A negative x
	 * shifts the text left to show its hidden end. The same object is returned.
	 */
	private static Bounds advanceScroller(final Bounds bounds, final int limit) {
		bounds.x += bounds.y;
		if (bounds.y == -1 && Math.abs(bounds.x) > limit) {
			bounds.y = -bounds.y;
		}
		if (bounds.y == 1 && bounds.x > 5) {
			bounds.y = -bounds.y;
		}
		return bounds;
	}
	
	/**
	 * Appends at the end with no stack merging and no icon lookup.
	 */
	public static void addItem(final Gear gear) {
		EquipmentScreen.allItems.addElement(gear);
	}
	
	/**
	 * Looks for the first icon-mode item with the same spriteId and adds to its stack: by 1 if
	 * mergeStack is false, by gear.stack otherwise (stack 3 plus a gear of 5 gives 4 or 8). With
	 * no match the gear gets its icon from BitmapRegistry or an icon request, and is inserted at
	 * index 0. The outer loop runs once.
	 */
	public static void addItem(final Gear gear, final boolean mergeStack) {
		boolean isNew = true;
		int n = 0;
		while (true) {
			while (n < EquipmentScreen.allItems.size()) {
				final Gear existing = (Gear)EquipmentScreen.allItems.elementAt(n);
				GameUtil.log("all equipID = " + existing.spriteId + " material id= " + gear.spriteId);
				if (existing.iconMode && existing.spriteId == gear.spriteId) {
					if (!mergeStack) {
						++existing.stack;
					}
					else {
						existing.stack += gear.stack;
					}
					isNew = false;
					break;
				}
				else {
					++n;
				}
			}
			if (isNew) {
				if (BitmapRegistry.hasEntry(gear.spriteId)) {
					gear.icon = BitmapRegistry.getEntry(gear.spriteId);
				}
				else {
					// The sprite id is sent as a byte, so only its low 8 bits go out.
					NetworkManager.getInstance().requestIcon((byte)0, (byte)gear.spriteId, -1);
				}
				EquipmentScreen.allItems.insertElementAt(gear, 0);
				return;
			}
			break;
		}
	}
	
	/**
	 * allItems becomes the caller's Vector itself, so later changes through either reference
	 * affect both.
	 */
	public static void setInventory(final Vector allItems) {
		EquipmentScreen.allItems = new Vector();
		EquipmentScreen.allItems = allItems;
	}
	
	/**
	 * Draws five rows at an 18 px pitch: an icon cut from a 16 px strip of abilityImage,
	 * statValues[i], then the flat and percent deltas. The deltas are drawn as absolute values, so
	 * the style carries the sign: trend 0 warning, 1 success, 2 error, as set by updateStatDeltas.
	 */
	private void drawStatTable(final GfxCanvas gfxCanvas) {
		TextStyle.headerStyle.drawText(gfxCanvas, "Level: " + TerrainMidlet.player.level, this.layoutWidth / 2 + 24, this.panelY + 22, 3);
		TextStyle.headerStyle.drawText(gfxCanvas, "%", this.layoutWidth / 2 + 75, this.panelY + 22, 3);
		for (int i = 0; i < 5; ++i) {
			GfxCanvas.drawImageTransformed(Projectile.abilityImage, 0, i << 4, 16, 16, 0, this.layoutWidth / 2 - 1, this.panelY + 46 + i * 18, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
			gfxCanvas.setColor(-14399123);
			gfxCanvas.fillRect(CCanvas.screenWidth / 2 + 9, this.panelY + 38 + i * 18, 35, 16);
			gfxCanvas.fillRect(CCanvas.screenWidth / 2 + 46, this.panelY + 38 + i * 18, 18, 16);
			gfxCanvas.fillRect(CCanvas.screenWidth / 2 + 66, this.panelY + 38 + i * 18, 19, 16);
			final UnitData player = TerrainMidlet.player;
			final String flatText = String.valueOf(Math.abs(player.flatDeltas[i]));
			final String percentText = String.valueOf(Math.abs(player.percentDeltas[i]));
			TextStyle.warningStyle.drawText(gfxCanvas, String.valueOf(this.statValues[i]), this.layoutWidth / 2 + 26, i * 18 + (this.panelY + 39), 2);
			if (player.flatTrends[i] == 0) {
				TextStyle.warningStyle.drawText(gfxCanvas, flatText, this.layoutWidth / 2 + 56, this.panelY + 39 + i * 18, 2);
			}
			if (player.flatTrends[i] == 2) {
				TextStyle.errorStyle.drawText(gfxCanvas, flatText, this.layoutWidth / 2 + 56, this.panelY + 39 + i * 18, 2);
			}
			if (player.flatTrends[i] == 1) {
				TextStyle.successStyle.drawText(gfxCanvas, flatText, this.layoutWidth / 2 + 56, this.panelY + 39 + i * 18, 2);
			}
			if (player.percentTrends[i] == 0) {
				TextStyle.warningStyle.drawText(gfxCanvas, percentText, this.layoutWidth / 2 + 75, this.panelY + 39 + i * 18, 2);
			}
			if (player.percentTrends[i] == 2) {
				TextStyle.errorStyle.drawText(gfxCanvas, percentText, this.layoutWidth / 2 + 75, this.panelY + 39 + i * 18, 2);
			}
			if (player.percentTrends[i] == 1) {
				TextStyle.successStyle.drawText(gfxCanvas, percentText, this.layoutWidth / 2 + 75, this.panelY + 39 + i * 18, 2);
			}
		}
	}
	
	/**
	 * Empty slots pass sprite id -1 to GlassLayer.findGlass; for filled slots the part's spriteId
	 * is cast to a byte first.
	 */
	private void loadSlotItems() {
		for (int i = 0; i < 5; ++i) {
			final UnitData player = TerrainMidlet.player;
			byte spriteId = -1;
			if (player.equipped.parts[i] != null) {
				spriteId = (byte)player.equipped.parts[i].spriteId;
				GameUtil.log("ID= " + spriteId);
			}
			this.slotItems[i] = GlassLayer.findGlass(player.characterType, (byte)i, spriteId);
		}
	}
	
	/**
	 * Writes the player's delta and trend arrays by comparing the selected item with the equipped
	 * part of the same kind. When the selected item is icon-mode, showAll is set or statMode is 1,
	 * it is compared with itself, so every delta is 0. Example: selected flat 7 against equipped
	 * flat 4 gives delta 3 and trend 1, drawn as 3 in success style.
	 */
	private void updateStatDeltas() {
		byte[] oldPercentStats = null;
		if (this.equipList.size() == 0) {
			return;
		}
		try {
			final UnitData player = TerrainMidlet.player;
			final Gear selectedItem = this.getSelectedItem();
			if (selectedItem == null) {
				return;
			}
			Gear gear = player.equipped.parts[selectedItem.kind];
			// Choosing the selected item itself here yields zero deltas below.
			if (selectedItem.iconMode || this.showAll || selectedItem.statMode == 1) {
				gear = selectedItem;
			}
			final byte[] newFlatStats = selectedItem.flatStats;
			final byte[] newPercentStats = selectedItem.percentStats;
			byte[] oldFlatStats = null;
			if (gear != null) {
				oldFlatStats = gear.flatStats;
				oldPercentStats = gear.percentStats;
			}
			for (int i = 0; i < 5; ++i) {
				byte newFlat;
				byte newPercent;
				if (selectedItem != null) {
					newFlat = newFlatStats[i];
					newPercent = newPercentStats[i];
				}
				else {
					newFlat = 0;
					newPercent = 0;
				}
				byte oldFlat;
				byte oldPercent;
				if (gear != null) {
					oldFlat = oldFlatStats[i];
					oldPercent = oldPercentStats[i];
				}
				else {
					oldPercent = 0;
					oldFlat = 0;
				}
				// With no comparison gear, a new Gear is created and its index i is zeroed, so the
				// delta is the selected value itself.
				if (gear == null) {
					gear = new Gear();
					for (int j = 0; j < 5; ++j) {
						gear.flatStats[i] = 0;
						gear.percentStats[i] = 0;
					}
					oldFlatStats = gear.flatStats;
					player.flatDeltas[i] = newFlat - oldFlatStats[i];
					oldPercentStats = gear.percentStats;
					player.percentDeltas[i] = newPercent - oldPercentStats[i];
				}
				else {
					player.flatDeltas[i] = newFlat - oldFlat;
					player.percentDeltas[i] = newPercent - oldPercent;
				}
				// Trend codes are 0 for no change, 1 for a gain and 2 for a loss.
				if (player.flatDeltas[i] == 0) {
					player.flatTrends[i] = 0;
				}
				else if (player.flatDeltas[i] > 0) {
					player.flatTrends[i] = 1;
				}
				else {
					player.flatTrends[i] = 2;
				}
				if (player.percentDeltas[i] == 0) {
					player.percentTrends[i] = 0;
				}
				else if (player.percentDeltas[i] > 0) {
					player.percentTrends[i] = 1;
				}
				else {
					player.percentTrends[i] = 2;
				}
			}
			this.refreshDescription();
			// Restarts the description marquee from the left for the newly selected item.
			this.descScroller.x = -1;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Button slot 3 becomes the renew button when the selected item has expiryDays 0. The scroll
	 * step adds (drag - pos) * 4 to velocity and moves by velocity >> 4. From pos 0 to drag 40:
	 * velocity 160, pos 10, velocity kept 0; next frame velocity 120, pos 17, velocity kept 8. It
	 * covers about a quarter of the gap per frame.
	 */
	@Override
	public final void animate() {
		super.animate();
		this.buttons[1] = this.detailsButton;
		this.buttons[2] = this.closetButton;
		this.buttons[3] = this.equipButton;
		if (this.equipList.size() != 0 && this.getSelectedItem().expiryDays == 0) {
			this.buttons[3] = this.renewButton;
		}
		this.equipCount = this.equipList.size();
		if (EquipmentScreen.scrollPos != EquipmentScreen.scrollDrag) {
			EquipmentScreen.scrollDelta = EquipmentScreen.scrollDrag - EquipmentScreen.scrollPos << 2;
			EquipmentScreen.scrollVelocity += EquipmentScreen.scrollDelta;
			EquipmentScreen.scrollPos += EquipmentScreen.scrollVelocity >> 4;
			EquipmentScreen.scrollVelocity &= 0xF;
		}
		// Rounds up: 7 items in 3 columns give 3 rows.
		this.rowCount = this.equipCount / this.columns;
		if (this.equipCount % this.columns != 0) {
			++this.rowCount;
		}
		// 60 is the visible grid height; 3 rows of 20 give 0, so no scrolling. A negative
		// maxScroll is lifted to 0 by the lower clamp that follows, so that clamp has to come
		// second.
		final int maxScroll = this.rowCount * this.cellHeight - 60;
		if (EquipmentScreen.scrollPos > maxScroll) {
			EquipmentScreen.scrollPos = maxScroll;
		}
		if (EquipmentScreen.scrollPos < 0) {
			EquipmentScreen.scrollPos = 0;
		}
		this.leftSoftCommand = null;
		this.fireCommand = this.confirmButton;
		final UnitData player = TerrainMidlet.player;
		// Refreshes the VIP item id for the current character type each frame, as used by paint,
		// recalcStats and useSelectedItem.
		UnitData.vipItemId = player.vipEquips[player.characterType][1];
	}
	
	/**
	 * Only icon-mode items with a matching spriteId get the bitmap; non-icon items are left alone.
	 * An item held in both lists is set twice to the same value.
	 */
	public final void setItemBitmap(final int spriteId, final Bitmap bitmap) {
		for (int i = 0; i < EquipmentScreen.allItems.size(); ++i) {
			final Gear gear = (Gear)EquipmentScreen.allItems.elementAt(i);
			if (gear.iconMode && gear.spriteId == spriteId) {
				gear.icon = bitmap;
			}
		}
		for (int j = 0; j < this.equipList.size(); ++j) {
			final Gear gear = (Gear)this.equipList.elementAt(j);
			if (gear.iconMode && gear.spriteId == spriteId) {
				gear.icon = bitmap;
			}
		}
	}
	
	/**
	 * With an empty list the first clamp gives 0 and the second gives -1, but getSelectedItem then
	 * returns null, so refreshDescription is skipped.
	 */
	@Override
	public final void setScreen(final Screen screen) {
		if (this.selectedCell < 0) {
			this.selectedCell = 0;
		}
		if (this.selectedCell > this.equipList.size() - 1) {
			this.selectedCell = this.equipList.size() - 1;
		}
		if (this.getSelectedItem() != null) {
			this.refreshDescription();
		}
		super.setScreen(screen);
	}
	
	/**
	 * Draws the slot highlight, the five slots (the item or a placeholder from itemImage), and the
	 * character preview, using equippedVip when the VIP flag is set. Then it draws the scrolled
	 * grid, the money and description marquees and the stat table. The frame argument alternates:
	 * frameCount % 5 values 3 and 4 give 5, the others 4.
	 */
	@Override
	public final void paint(final GfxCanvas gfxCanvas) {
		super.paint(gfxCanvas);
		gfxCanvas.setColor(-9399);
		gfxCanvas.strokeRect(this.slotX[this.selectedSlot] - 9, this.slotY[this.selectedSlot] - 9, 17, 17);
		gfxCanvas.strokeRect(this.slotX[this.selectedSlot] - 10, this.slotY[this.selectedSlot] - 10, 19, 19);
		gfxCanvas.setColor(-15255234);
		gfxCanvas.strokeRect(this.slotX[this.selectedSlot] - 11, this.slotY[this.selectedSlot] - 11, 21, 21);
		for (int i = 0; i < 5; ++i) {
			gfxCanvas.setColor(-12620645);
			gfxCanvas.fillRoundRect(this.slotX[i] - 1 - 9, this.slotY[i] - 1 - 9, 20, 20, 4, 4);
			gfxCanvas.setColor(-2684);
			gfxCanvas.fillRect(this.slotX[i] - 1 - 8, this.slotY[i] - 1 - 8, 18, 18);
			if (this.slotItems[i] != null) {
				this.slotItems[i].draw(gfxCanvas, this.slotX[i] - 8, this.slotY[i] - 8);
			}
			else {
				GfxCanvas.drawImageTransformed(GameScene.itemImage, 0, 0, 16, 16, 0, this.slotX[i], this.slotY[i], GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
			}
		}
		final UnitData player = TerrainMidlet.player;
		final byte currentLevel = player.characterType;
		GlassLayer equippedVip;
		if (TerrainMidlet.vipFlags[player.characterType]) {
			equippedVip = player.equippedVip;
		}
		else {
			equippedVip = player.equipped;
		}
		Unit.drawItem(currentLevel, (CCanvas.frameCount % 5 > 2) ? 5 : 4, CCanvas.screenWidth / 2 - 52, this.panelY + 71, 0, equippedVip, gfxCanvas);
		final int listX = this.layoutWidth / 2 - 78;
		final int listY = this.panelY + 102;
		gfxCanvas.setColor(-12620645);
		gfxCanvas.fillRoundRect(this.layoutWidth / 2 - 86, this.panelY + 96, 72, 67, 6, 6);
		gfxCanvas.setColor(-12620645);
		gfxCanvas.strokeRoundRect(this.layoutWidth / 2 - 86, this.panelY + 96, 72, 67, 6, 6);
		// The grid is clipped to 62 by 60 and shifted up by scrollPos; translating back by
		// getOffsetY below undoes the shift.
		GfxCanvas.setClip(listX - 1, listY - 1, 62, 60);
		gfxCanvas.translate(0, -EquipmentScreen.scrollPos);
		for (int j = 0, row = 0, col = 0; j < this.equipList.size(); ++j) {
			final Gear gear = (Gear)this.equipList.elementAt(j);
			// cellHeight also serves as column width, so with 20 px cells column 2 starts 40 px
			// right of listX.
			final int cellX = this.cellHeight * col + listX + this.cellOffset;
			final int cellY = this.cellHeight * row + listY + this.cellOffset;
			if (gear != null) {
				final UnitData player2 = TerrainMidlet.player;
				// The later fills overwrite the earlier ones, so the order sets priority: equipped
				// match, statMode 1, VIP item, expired, selected outline, then showAsCount in
				// white.
				if (player2.equipped.parts[gear.kind] != null && gear.typeId == player2.equipped.parts[gear.kind].typeId) {
					gfxCanvas.setColor(-11957556);
					gfxCanvas.fillRect(cellX, cellY, 16, 16);
				}
				if (gear.statMode == 1) {
					gfxCanvas.setColor(-11416058);
					gfxCanvas.fillRect(cellX, cellY, 16, 16);
					if (TerrainMidlet.vipFlags[player2.characterType] && gear.spriteId == UnitData.vipItemId) {
						gfxCanvas.setColor(-10813953);
						gfxCanvas.fillRect(cellX, cellY, 16, 16);
					}
				}
				if (gear.expiryDays == 0) {
					gfxCanvas.setColor(-7762286);
					gfxCanvas.fillRect(cellX, cellY, 16, 16);
				}
				if (this.selectedCell == j) {
					gfxCanvas.setColor(-9399);
					gfxCanvas.fillRect(cellX - 1, cellY - 1, 18, 18);
					// Without screenReady the view follows the selection, keeping the selected row
					// about 20 px below the top of the list.
					if (!CCanvas.screenReady) {
						EquipmentScreen.scrollDrag = cellY - (listY + 20);
					}
					final Gear selected = (Gear)this.equipList.elementAt(this.selectedCell);
					if (gear != null) {
						// paint keeps selectedSlot in step with the selected item's kind, so the
						// slot highlight changes only when a frame is painted.
						for (int l = 0; l < this.slotTypes.length; ++l) {
							if (selected.kind == this.slotTypes[l]) {
								this.selectedSlot = l;
							}
						}
					}
				}
				if (gear.showAsCount) {
					gfxCanvas.setColor(Color.WHITE);
					gfxCanvas.fillRect(cellX, cellY, 16, 16);
				}
				gear.draw(gfxCanvas, cellX, cellY);
				if (!gear.iconMode) {
					// Draws 3 - tier dots 4 px apart: tier 1 shows two dots, tier 3 none; the
					// selected cell uses black dots.
					for (int dot = 0; dot < 3 - gear.tier; ++dot) {
						if (j != this.selectedCell) {
							gfxCanvas.setColor(-399315);
							gfxCanvas.fillRect((dot << 2) + cellX, cellY, 2, 2);
						}
						else {
							gfxCanvas.setColor(0);
							gfxCanvas.fillRect((dot << 2) + cellX, cellY, 2, 2);
						}
					}
				}
			}
			++col;
			if (col == this.columns) {
				++row;
				col = 0;
			}
		}
		GfxCanvas.setClip(0, 0, 1000, 1000);
		gfxCanvas.translate(0, -gfxCanvas.getOffsetY());
		gfxCanvas.setColor(-15255234);
		GfxCanvas.setClip(this.layoutWidth / 2 - 9, this.panelY + 40 + 90, 95, 60);
		gfxCanvas.fillRoundRect(this.layoutWidth / 2 - 9, this.panelY + 40 + 90, 95, 16, 6, 6);
		gfxCanvas.fillRoundRect(this.layoutWidth / 2 - 9, this.panelY + 58 + 90, 95, 16, 6, 6);
		final UnitData player3 = TerrainMidlet.player;
		// Built from the player's xu and luong with their unit strings; it scrolls only when wider
		// than 85 px, over a range of width - 80.
		final String moneyText = GameUtil.formatDecimal(player3.xu) + Strings.coinUnit() + "-" + player3.luong + Strings.gemUnit();
		final int moneyWidth = TextStyle.headerStyle.measureWidth(moneyText);
		if (moneyWidth > 85) {
			advanceScroller(this.moneyScroller, moneyWidth - 80);
		}
		TextStyle.warningStyle.drawText(gfxCanvas, moneyText, this.labelX + this.moneyScroller.x, this.panelY + 41 + 90, 0);
		final int descX = this.layoutWidth / 2 - 4;
		final int descY = this.panelY + 59 + 90;
		final int descWidth = TextStyle.headerStyle.measureWidth(this.descText);
		if (descWidth > 85) {
			advanceScroller(this.descScroller, descWidth - 80);
		}
		TextStyle.successStyle.drawText(gfxCanvas, this.descText, this.descScroller.x + (descX + this.textOffset), descY, 0);
		GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
		this.drawStatTable(gfxCanvas);
		this.paintContent(gfxCanvas);
	}
	
	/**
	 * Matches on typeId only, for icon and non-icon items alike, and returns the first match or
	 * null.
	 */
	public final Gear findItemById(final int id) {
		Gear gear = null;
		for (int i = 0; i < this.equipList.size(); ++i) {
			gear = (Gear)this.equipList.elementAt(i);
			if (gear.typeId == id) {
				return gear;
			}
		}
		return null;
	}
	
	/**
	 * Keys 4 and 6 step one cell and wrap around the list; keys 8 and 2 jump one row and clamp at
	 * the ends. With 3 columns and 8 items, key 8 from cell 6 gives 9, clamped to 7. Each move
	 * recomputes the deltas.
	 */
	@Override
	public final void update() {
		super.update();
		if (this.equipList.size() == 0) {
			return;
		}
		if (this.keysPressed[4]) {
			this.keysPressed[4] = false;
			--this.selectedCell;
			if (this.selectedCell < 0) {
				this.selectedCell = this.equipCount - 1;
			}
			this.updateStatDeltas();
		}
		if (this.keysPressed[6]) {
			this.keysPressed[6] = false;
			++this.selectedCell;
			if (this.selectedCell > this.equipCount - 1) {
				this.selectedCell = 0;
			}
			this.updateStatDeltas();
		}
		if (this.keysPressed[8]) {
			this.keysPressed[8] = false;
			this.selectedCell += this.columns;
			if (this.selectedCell > this.equipCount - 1) {
				this.selectedCell = this.equipCount - 1;
			}
			this.updateStatDeltas();
		}
		if (this.keysPressed[2]) {
			this.keysPressed[2] = false;
			this.selectedCell -= this.columns;
			if (this.selectedCell < 0) {
				this.selectedCell = 0;
			}
			this.updateStatDeltas();
		}
		if (CCanvas.touchDown && CCanvas.isTouchInside(this.layoutWidth / 2 - 78, this.panelY + 102, 72, 67)) {
			if (!this.dragging) {
				this.dragStart = EquipmentScreen.scrollPos;
				this.dragging = true;
			}
			// The drag offset is the difference between rawTouchY and touchY, added to the scroll
			// taken when the drag began.
			EquipmentScreen.scrollDrag = this.dragStart + (CCanvas.rawTouchY - CCanvas.touchY);
		}
		if (CCanvas.touchUp) {
			this.dragging = false;
			// A release that moved less than 10 px inside the grid counts as a tap rather than a
			// drag.
			if (Math.abs(CCanvas.rawTouchY - CCanvas.touchY) < 10 && CCanvas.isTouchInside(this.layoutWidth / 2 - 78, this.panelY + 102, 72, 67)) {
				// Row is (scrollDrag + touchY - panelY - 105) / cellHeight and column is (touchX -
				// offsetX - 6) / cellHeight. With 20 px cells, 3 columns, scrollDrag 0, touchY
				// panelY + 145 and touchX offsetX + 50, this gives row 2, column 2, cell 8.
				final int tappedCell = (EquipmentScreen.scrollDrag + CCanvas.touchY - this.panelY - 105) / this.cellHeight * this.columns + (CCanvas.touchX - this.offsetX - 6) / this.cellHeight;
				// Tapping the cell that is already selected runs the fire command, which animate
				// sets to the confirm button.
				if (tappedCell == this.selectedCell && this.fireCommand != null) {
					this.fireCommand.action.run();
				}
				this.selectedCell = tappedCell;
				if (this.selectedCell < 0) {
					this.selectedCell = 0;
				}
				if (this.selectedCell > this.equipList.size() - 1) {
					this.selectedCell = this.equipList.size() - 1;
				}
				this.refreshDescription();
				this.updateStatDeltas();
			}
		}
	}
	
	/**
	 * Non-icon items match by typeId and icon items by spriteId. Only the first match is reduced,
	 * and the stack is floored at 0 before the item is removed; a removed non-icon item also
	 * empties the slot of its kind.
	 */
	public final void reduceItemCount(final int id, final int amount) {
		// Removing inside the loop is followed at once by break, so the shifted indices are never
		// read.
		for (int i = 0; i < this.equipList.size(); ++i) {
			final Gear gear = (Gear)this.equipList.elementAt(i);
			if (!gear.iconMode) {
				if (gear.typeId == id) {
					gear.stack -= amount;
					if (gear.stack <= 0) {
						gear.stack = 0;
						this.equipList.removeElement(gear);
						this.slotItems[gear.kind] = null;
					}
					break;
				}
			}
			else if (gear.spriteId == id) {
				gear.stack -= amount;
				if (gear.stack <= 0) {
					gear.stack = 0;
					this.equipList.removeElement(gear);
				}
				break;
			}
		}
		// A removal may leave the selection past the end of the list.
		if (this.selectedCell > this.equipList.size() - 1) {
			this.selectedCell = Math.max(0, this.equipList.size() - 1);
		}
	}
	
	/**
	 * Both lists gain the item at index 0; selectedCell is not moved, so the same index now points
	 * at the new item.
	 */
	public final void addEquippedItem(final Gear gear) {
		EquipmentScreen.allItems.insertElementAt(gear, 0);
		this.equipList.insertElementAt(gear, 0);
	}
	
	/**
	 * restoreEquip runs last and copies the backed-up parts back over any equip previews made on
	 * this screen.
	 */
	public final void close() {
		this.closing = true;
		CCanvas.clearMenu();
		this.restoreEquip();
	}
	
	/**
	 * Sends packet 102 with the five equipIds as ints in slot order, -1 for a slot left unchanged.
	 * If a write throws, the exception is printed and the packet is sent with what was written.
	 */
	public final void sendEquipChange() {
		CCanvas.showWarning(Strings.equipWarning());
		final NetworkManager network = NetworkManager.getInstance();
		final int[] equipIds = this.equipIds;
		GameUtil.log("CHANGE EQUIP");
		final Packet packet = new Packet((byte)102);
		try {
			for (int i = 0; i < equipIds.length; ++i) {
				packet.writer().writeInt(equipIds[i]);
				GameUtil.log("qweqwdasdsad= " + equipIds[i]);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		network.socketClient.send(packet);
	}
	
	/**
	 * Expired items only show a message. statMode 1 items are toggled on the server: mode 1 for
	 * ordinary ones; for the VIP item mode 0 if the VIP flag is set and 1 otherwise, and locked
	 * flips. Other items equip locally if rarity is at most the player's level: equipIds records
	 * the type id, the part is copied in and the slots and stats are recomputed. Exceptions are
	 * dropped silently.
	 */
	public final void useSelectedItem() {
		try {
			if (this.equipList.size() == 0) {
				return;
			}
			if (this.getSelectedItem() == null) {
				return;
			}
			if (this.getSelectedItem().iconMode) {
				return;
			}
			if (this.getSelectedItem().expiryDays != 0) {
				final UnitData player = TerrainMidlet.player;
				final Gear selectedItem = this.getSelectedItem();
				if (selectedItem.statMode == 1) {
					if (selectedItem.spriteId != UnitData.vipItemId) {
						NetworkManager.getInstance().sendItemToggle((byte)1, selectedItem.typeId);
					}
					else {
						if (TerrainMidlet.vipFlags[player.characterType]) {
							NetworkManager.getInstance().sendItemToggle((byte)0, selectedItem.typeId);
						}
						else {
							NetworkManager.getInstance().sendItemToggle((byte)1, selectedItem.typeId);
						}
						selectedItem.locked = !selectedItem.locked;
					}
				}
				else if (selectedItem.rarity <= player.level) {
					// Stops if the item is already equipped in any slot, so equipIds is not
					// written for it.
					for (int i = 0; i < 5; ++i) {
						if (player.equipped.parts[i] != null && selectedItem.typeId == player.equipped.parts[i].typeId) {
							return;
						}
					}
					for (int j = 0; j < this.slotTypes.length; ++j) {
						if (selectedItem.kind == this.slotTypes[j]) {
							this.equipIds[j] = selectedItem.typeId;
						}
					}
					final short equipId = player.equips[player.characterType][selectedItem.kind];
					player.clearPair(selectedItem, GlassLayer.copyGlass(player.characterType, selectedItem.kind, equipId));
					final UnitData player2 = TerrainMidlet.player;
					final Gear selectedItem2 = this.getSelectedItem();
					if (selectedItem2 != null) {
						// An empty part is created first with findGlass so that copyFrom has an
						// object to fill.
						if (player2.equipped.parts[selectedItem2.kind] == null) {
							player2.equipped.parts[selectedItem2.kind] = GlassLayer.findGlass(selectedItem2.category, selectedItem2.kind, selectedItem2.spriteId);
						}
						player2.equipped.parts[selectedItem2.kind].copyFrom(selectedItem2);
					}
					this.loadSlotItems();
					this.recalcStats();
				}
				else {
					CCanvas.showMessage(Strings.requiredLevelPrefix() + selectedItem.rarity + Strings.daysSuffix());
				}
			}
			else {
				CCanvas.showMessage("Trang bị đã hết hạn sử dụng, vui lòng gia hạn thêm.");
			}
		}
		catch (Exception ex) {}
	}
	
	public final void showDetails() {
		if (!this.detailText.equals("")) {
			CCanvas.showMessage(this.detailText);
		}
	}
	
	/**
	 * Returns null only for an empty list. Otherwise selectedCell must already be within the
	 * list bounds.
	 */
	public final Gear getSelectedItem() {
		Gear gear = null;
		if (this.equipList.size() == 0) {
			return gear;
		}
		gear = (Gear)this.equipList.elementAt(this.selectedCell);
		return gear;
	}
	
	/**
	 * Only slots that held a part at backup are copied back. If the copy loop throws, the catch
	 * skips the equipList reassignment as well.
	 */
	public final void restoreEquip() {
		try {
			final UnitData player = TerrainMidlet.player;
			for (int i = 0; i < this.savedItems.length; ++i) {
				if (this.savedItems[i] != null) {
					player.equipped.parts[i].copyFrom(this.savedItems[i]);
				}
			}
			this.equipList = this.savedList;
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Takes copies of the equipped parts, not references, so later copyFrom calls on the parts
	 * leave the backup unchanged. Empty slots get id -1, and equipIds starts as a copy of
	 * savedIds.
	 */
	public final void backupEquip() {
		final UnitData player = TerrainMidlet.player;
		for (int i = 0; i < 5; ++i) {
			if (player.equipped.parts[i] != null) {
				this.savedIds[i] = (short)player.equipped.parts[i].typeId;
				this.savedItems[i] = new Gear();
				this.savedItems[i].copyFrom(player.equipped.parts[i]);
			}
			else {
				this.savedIds[i] = -1;
			}
			this.equipIds[i] = this.savedIds[i];
		}
	}
	
	public final void openShop() {
		this.closing = true;
		CCanvas.equipmentPanel.setScreen(CCanvas.battleState);
	}
	
	/**
	 * backupEquip must run before anything changes the equipped parts. The player's levels are
	 * rebuilt from each part's totals after reset, and equipIds and savedIds are set to -1 after
	 * the backup has copied them. The list is rebuilt from non-icon items of this character type,
	 * then slots, stats and deltas are computed in that order.
	 */
	public final void onEnterScreen() {
		this.closing = false;
		this.selectedCell = 0;
		final UnitData player = TerrainMidlet.player;
		UnitData.vipItemId = player.vipEquips[player.characterType][1];
		this.backupEquip();
		this.refreshDescription();
		TerrainMidlet.player.reset();
		for (int i = 0; i < 5; ++i) {
			if (player.equipped.parts[i] != null) {
				player.equipped.parts[i].updateTotals();
				final Gear gear = player.equipped.parts[i];
				for (int j = 0; j < 5; ++j) {
					player.levels[j] += gear.totals[j];
				}
			}
		}
		for (int k = 0; k < 5; ++k) {
			this.equipIds[k] = -1;
			this.savedIds[k] = -1;
		}
		this.equipList.removeAllElements();
		for (int l = 0; l < EquipmentScreen.allItems.size(); ++l) {
			final Gear gear = (Gear)EquipmentScreen.allItems.elementAt(l);
			if (!gear.iconMode && gear.category == TerrainMidlet.player.characterType) {
				this.equipList.addElement(gear);
			}
		}
		byte lastSpriteId = -1;
		for (int m = 0; m < EquipmentScreen.allItems.size(); ++m) {
			final Gear gear = (Gear)EquipmentScreen.allItems.elementAt(m);
			// Icon requests are skipped only when the sprite id equals the previous icon item's,
			// so only adjacent duplicates share one request.
			if (gear.iconMode && lastSpriteId != (byte)gear.spriteId) {
				lastSpriteId = (byte)gear.spriteId;
				if (gear.icon == null) {
					if (BitmapRegistry.hasEntry(gear.frameIndex)) {
						gear.icon = BitmapRegistry.getEntry(gear.frameIndex);
					}
					NetworkManager.getInstance().requestIcon((byte)0, lastSpriteId, -1);
				}
			}
		}
		this.pageCount = this.equipList.size() / this.columns;
		if (this.equipList.size() % this.columns != 0) {
			++this.pageCount;
		}
		final UnitData player2 = TerrainMidlet.player;
		for (int p = 0; p < this.equipList.size(); ++p) {
			final Gear gear = (Gear)this.equipList.elementAt(p);
			// An equipped part whose typeId matches a list item takes that item's stats, so the
			// stat table reflects the inventory copy.
			if (player2.equipped.parts[gear.kind] != null && player2.equipped.parts[gear.kind].typeId == gear.typeId) {
				GameUtil.log("ASIDUHAISUDHIASUDHIASUHDIASUHDIAUSHDIAUSHDIAUSHD");
				player2.equipped.parts[gear.kind].clearStats();
				player2.equipped.parts[gear.kind].copyStatsFrom(gear);
			}
		}
		if (EquipmentScreen.allItems.size() == 0) {}
		this.savedList = this.equipList;
		this.loadSlotItems();
		this.recalcStats();
		// updateStatDeltas also calls refreshDescription, so the description follows the rebuilt
		// list whenever it is non-empty.
		this.updateStatDeltas();
		GameUtil.log("MY EQUIP SIZE= " + this.equipList.size());
	}
	
	/**
	 * Sums flat and percent stats over the equipped parts, plus the VIP item when the flag is set
	 * and the list holds it. Stat 0: base 5, flat 3, percent 10 gives 1000 + 50 + 30 = 1080, plus
	 * 1005 * 10 / 100 = 100, so 1180. Stats 2 to 4: a total of 12 with 25 percent gives 120 + 30 =
	 * 150. Integer division truncates each step.
	 */
	public final void recalcStats() {
		final UnitData player = TerrainMidlet.player;
		Gear item = null;
		final int[] flatTotals = new int[5];
		final int[] percentTotals = new int[5];
		if (TerrainMidlet.vipFlags[TerrainMidlet.player.characterType]) {
			GameUtil.log("DANG VIP");
			for (int i = 0; i < this.equipList.size(); ++i) {
				item = (Gear)this.equipList.elementAt(i);
				if (item.spriteId == UnitData.vipItemId) {
					GameUtil.log("TIM THAY VIP");
					break;
				}
				GameUtil.log("Khong tim thay vip");
				// item is reset on each miss, so after the loop it is non-null only if a match was
				// found.
				item = null;
			}
		}
		for (int j = 0; j < 5; ++j) {
			final Gear gear = player.equipped.parts[j];
			if (gear != null) {
				for (int k = 0; k < 5; ++k) {
					flatTotals[k] += gear.flatStats[k];
					percentTotals[k] += gear.percentStats[k];
				}
			}
		}
		if (item != null) {
			for (int l = 0; l < 5; ++l) {
				flatTotals[l] += item.flatStats[l];
				percentTotals[l] += item.percentStats[l];
				GameUtil.log("vip inv= " + item.flatStats[l] + " vip perce= " + item.percentStats[l]);
			}
		}
		this.statValues[0] = 1000 + player.baseStats[0] * 10 + flatTotals[0] * 10;
		this.statValues[0] += (1000 + player.baseStats[0]) * percentTotals[0] / 100;
		final short baseRate = GlassLayer.findGlassGroup(player.characterType).maxDamage;
		final int stat1Total = flatTotals[1] + player.baseStats[1];
		final int stat2Total = player.baseStats[2] + flatTotals[2];
		final int stat3Total = player.baseStats[3] + flatTotals[3];
		final int stat4Total = player.baseStats[4] + flatTotals[4];
		// With a maxDamage of 100, a stat total of 30 and 5 percent: 100 * (10 + 100 + 5) / 100 =
		// 115.
		this.statValues[1] = baseRate * (stat1Total / 3 + 100 + percentTotals[1]) / 100;
		this.statValues[2] = stat2Total * 10;
		this.statValues[2] += this.statValues[2] * percentTotals[2] / 100;
		this.statValues[3] = stat3Total * 10;
		this.statValues[3] += this.statValues[3] * percentTotals[3] / 100;
		this.statValues[4] = stat4Total * 10;
		this.statValues[4] += this.statValues[4] * percentTotals[4] / 100;
	}
	
	/**
	 * detailText holds the name for icon items and the stat text otherwise. showDetails displays
	 * it only when it is non-empty.
	 */
	public final void refreshDescription() {
		// With no selection, descText keeps its previous value and only detailText is cleared.
		this.textOffset = -1;
		this.detailText = "";
		final Gear selectedItem = this.getSelectedItem();
		if (selectedItem != null) {
			this.labelX = this.layoutWidth / 2 - 2;
			TextStyle.headerStyle.measureWidth(selectedItem.text);
			this.descText = selectedItem.text;
			if (selectedItem.iconMode) {
				this.detailText = selectedItem.name;
			}
			else {
				this.detailText = selectedItem.buildStatText();
			}
			TextStyle.headerStyle.measureWidth(this.descText);
		}
	}
}
