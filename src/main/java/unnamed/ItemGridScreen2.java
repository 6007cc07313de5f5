/*
 * Shows a scrollable grid of Gear items for purchase, with the selected item's name, description
 * and price below it and a quantity popup on top. setItems loads the items and must run with at
 * least one item before setScreen, since setScreen, selectItem and getSelectedItem read the
 * element at selectedIndex. update turns key and touch input into a new selectedIndex or scroll
 * target, selectItem rebuilds the texts and buttons for that index, animate eases scrollOffset
 * towards scrollTarget, and paint draws the result. Layout and scroll state live in static fields,
 * so every instance shares them.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class ItemGridScreen2 extends TransitionScreen {
    MenuButton extraButton;
    /**
     * Starts as the item image height divided by 16; setItems replaces it with the number of
     * items, and left and right wrap around it.
     */
    private int entryCount = GameScene.itemImage.getHeight() / 16;
    private static int columns = 8;
    /**
     * Width of a grid cell, also used as the row height in paint, tap hit testing and maxScroll.
     */
    private static int cellWidth;
    private static int rowCount;
    private static int iconOffsetX;
    private static int iconOffsetY;
    /**
     * The drawn scroll position in pixels; animate moves it towards scrollTarget and keeps it
     * between 0 and maxScroll.
     */
    private static int scrollOffset;
    /**
     * Carries the remainder, in sixteenths of a pixel, from one animate step to the next.
     */
    private static int scrollVelocity;
    private static int scrollTarget;
    private static int maxScroll;
    private static int scrollAccel;
    Vector items = new Vector();
    /**
     * Scroll offset captured when a touch drag begins; scrollSaved makes the capture happen once
     * per press and is cleared on touch up.
     */
    private static int savedScroll = 0;
    private static boolean scrollSaved = false;
    private int selectedIndex;
    private int viewWidth = CCanvas.screenWidth;
    Gear selectedItem;
    /**
     * While true, update only changes quantity and paint adds the quantity popup.
     */
    boolean popupOpen;
    /**
     * Its x is the horizontal shift of a long item name.
     */
    private Bounds scrollText = new Bounds(0, 1);
    private String nameText = "";
    private String descText = "";
    private String rewardText;
    private String costText = "";
    /**
     * Refers to the vector last passed to setItems; items holds its own list of the same elements.
     */
    private static Vector allItems = new Vector();
    /**
     * Purchase quantity chosen in the popup, copied into the selected item's level.
     */
    int quantity = 1;

    /**
     * Makes the item at selectedIndex current: clears every item's quantity marks so only this one
     * can show a count, copies its texts, builds the price line and rebuilds the buttons.
     */
    private void selectItem() {
        this.quantity = 1;
        for (int i = 0; i < this.items.size(); i++) {
            ((Gear) this.items.elementAt(i)).level = 0;
            ((Gear) this.items.elementAt(i)).showAsCount = false;
        }
        this.selectedItem = (Gear) this.items.elementAt(this.selectedIndex);
        this.nameText = this.selectedItem.name;
        this.descText = this.selectedItem.text;
        // A count or amount of -1 leaves its part out. With both set, count 500 and amount 10 give
        // "500" plus the primary name, then "-10" plus the secondary name.
        String amountPart = (this.selectedItem.count != -1 ? "-" : "") + this.selectedItem.amount + Strings.secondaryCurrencyName();
        String amountText = this.selectedItem.amount == -1 ? "" : amountPart;
        String countPart = this.selectedItem.count + Strings.primaryCurrencyName();
        String countText = this.selectedItem.count == -1 ? "" : countPart;
        // A positive expiryDays adds a part with the day count and the days suffix in brackets.
        if (this.selectedItem.expiryDays > 0) {
            this.rewardText = "(" + ((int) this.selectedItem.expiryDays) + Strings.daysSuffix() + ")";
        } else {
            this.rewardText = "";
        }
        this.costText = Strings.priceLabel() + ": " + countText + amountText + this.rewardText;
        buildButtons();
        // Restarts the name scroll for the new item.
        this.scrollText.x = 0;
    }

    @Override
    public final void update() {
        int targetColumn;
        int rowWidth;
        int targetRow;
        super.update();
        // The popup takes all input: both branches return before any grid navigation.
        if (this.popupOpen) {
            Gear currentItem = getSelectedItem();
            // Left key, or a touch up in the left 100 pixels of a 200 pixel band around the screen
            // centre, lowers the quantity to no less than 0; at 0 the item stops showing a count.
            if (keysPressed[4] || (CCanvas.touchUp && CCanvas.isTouchInside((CCanvas.screenWidth / 2) - 100, (CCanvas.screenHeight / 2) - 100, 100, 200))) {
                keysPressed[4] = false;
                this.quantity--;
                if (this.quantity <= 0) {
                    currentItem.showAsCount = false;
                    this.quantity = 0;
                }
                currentItem.level = this.quantity;
            }
            // Right key, or a touch up in the right half of that band, raises the quantity and
            // marks the item to show its count; with stack above 5 there is no upper limit.
            if (keysPressed[6] || (CCanvas.touchUp && CCanvas.isTouchInside(CCanvas.screenWidth / 2, (CCanvas.screenHeight / 2) - 100, 100, 200))) {
                keysPressed[6] = false;
                // small stacks are capped at 100
                if (currentItem.stack > 5 || this.quantity < 100) {
                    this.quantity++;
                } else {
                    this.quantity = 100;
                }
                currentItem.level = this.quantity;
                currentItem.showAsCount = true;
                return;
            }
            return;
        }
        // Left and right move one cell and wrap between the first and last entry.
        if (keysPressed[4]) {
            keysPressed[4] = false;
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.entryCount - 1;
            }
            selectItem();
        }
        if (keysPressed[6]) {
            keysPressed[6] = false;
            this.selectedIndex++;
            if (this.selectedIndex > this.entryCount - 1) {
                this.selectedIndex = 0;
            }
            selectItem();
        }
        // Down and up move by a whole row of columns cells and stop at the ends instead of
        // wrapping.
        if (keysPressed[8]) {
            keysPressed[8] = false;
            this.selectedIndex += columns;
            if (this.selectedIndex > this.entryCount - 1) {
                this.selectedIndex = this.entryCount - 1;
            }
            selectItem();
        }
        if (keysPressed[2]) {
            keysPressed[2] = false;
            this.selectedIndex -= columns;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            selectItem();
        }
        // While touched, rawTouchY minus touchY is added to the scroll captured at press start and
        // clamped to 0 through (rowCount - 1) * 40; with 4 rows a result of 200 is held at 120.
        if (CCanvas.touchDown) {
            int maxRow = rowCount;
            if (!scrollSaved) {
                savedScroll = scrollOffset;
                scrollSaved = true;
            }
            scrollTarget = (CCanvas.rawTouchY - CCanvas.touchY) + savedScroll;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > (maxRow * 40) - 40) {
                scrollTarget = (maxRow * 40) - 40;
            }
        }
        // Everything below runs only when the touch is released.
        if (!CCanvas.touchUp) {
            return;
        }
        int tx = this.offsetX;
        int ty = this.panelY;
        scrollSaved = false;
        // a short tap inside the grid picks the cell under the finger
        if (Math.abs(CCanvas.rawTouchY - CCanvas.touchY) < 10 && CCanvas.isTouchInside(tx, ty + 20, 160, 80)) {
            // With 20 pixel cells, a tap 48 pixels right of the panel edge and 65 below its top,
            // at scrollTarget 0, gives column (48 - 8) / 20 = 2 and row (65 - 20) / 20 = 2, so
            // index 2 + 2 * 8 = 18.
            targetColumn = ((CCanvas.touchX - tx) - 8) / cellWidth;
            targetRow = (((scrollTarget + CCanvas.touchY) - ty) - 20) / cellWidth;
            rowWidth = columns;
        } else {
            // A release that is not a tap gives -1 + 0 * 0 = -1, which the check below skips.
            targetColumn = -1;
            targetRow = 0;
            rowWidth = 0;
        }
        int idx = targetColumn + (targetRow * rowWidth);
        if (idx != -1) {
            // Tapping the cell that is already selected runs the fire command, when one is set,
            // before selecting it again.
            if (idx == this.selectedIndex && this.fireCommand != null) {
                this.fireCommand.action.run();
            }
            this.selectedIndex = idx;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            // Taps past the last item, such as on empty cells of the last row, select the last
            // item.
            if (this.selectedIndex > allItems.size() - 1) {
                this.selectedIndex = allItems.size() - 1;
            }
            selectItem();
        }
    }

    public final void markDone() {
        this.closing = true;
    }

    @Override
    public final void animate() {
        super.animate();
        // ease the scroll position towards its target
        if (scrollOffset != scrollTarget) {
            // Fixed point with four fraction bits: each step moves a quarter of the remaining
            // distance plus the carried fraction, and the mask keeps the low four bits as the
            // carry. From 0 towards 80 the steps move 20, then 15, then 11.
            scrollAccel = (scrollTarget - scrollOffset) << 2;
            scrollVelocity += scrollAccel;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
        // Clamping to maxScroll before 0 turns a negative maxScroll, from content shorter than the
        // window, into 0.
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    /**
     * Assigns the image to every listed item with that spriteId, so several items can share one
     * icon.
     */
    public final void setItemBitmap(int spriteId, Bitmap image) {
        for (int i = 0; i < this.items.size(); i++) {
            Gear gear = (Gear) this.items.elementAt(i);
            if (gear.spriteId == spriteId) {
                gear.icon = image;
            }
        }
    }

    /**
     * Chooses the buy buttons for the selected item, sets the back command and decides whether a
     * second tap fires the extra button.
     */
    private void buildButtons() {
        MenuButton xuButton = new MenuButton(GameUtil.buyXuButton, new SpendYPromptAction(this), this.rightMenuX, this.bottomBarY);
        MenuButton luongButton = new MenuButton(GameUtil.buyLuongButton, new SpendZPromptAction(this), this.leftMenuX, this.bottomBarY);
        MenuButton menuButton = new MenuButton("Menu", new MenuAction(this, xuButton, luongButton));
        // Only-primary-priced items get the xu button and only-secondary-priced items get the
        // luong button. Items with both prices get a menu offering both.
        if (this.selectedItem == null) {
            this.leftSoftCommand = xuButton;
        } else {
            // An item whose count and amount are both -1 also gets the xu button.
            if (this.selectedItem.amount == -1 || this.selectedItem.count == -1) {
                if (this.selectedItem.count == -1 && this.selectedItem.amount != -1) {
                    this.leftSoftCommand = luongButton;
                } else {
                    this.leftSoftCommand = xuButton;
                }
            } else {
                this.leftSoftCommand = menuButton;
            }
            // The on-screen slots follow the same choice, holding both buy buttons side by side
            // when both prices exist.
            if (this.selectedItem == null) {
                this.buttons[0] = xuButton;
                this.buttons[1] = null;
            } else {
                if (this.selectedItem.amount == -1 || this.selectedItem.count == -1) {
                    if (this.selectedItem.count == -1 && this.selectedItem.amount != -1) {
                        this.buttons[0] = luongButton;
                        this.buttons[1] = null;
                    } else {
                        this.buttons[0] = xuButton;
                        this.buttons[1] = null;
                    }
                } else {
                    this.buttons[0] = xuButton;
                    this.buttons[1] = luongButton;
                }
                this.buttons[2] = this.extraButton;
                this.rightSoftCommand = new MenuButton(Strings.backLabel(), new ResetDialogState(this));
                this.extraButton = new MenuButton(Strings.extraButtonLabel(), new StateSwitchAction(this, menuButton, luongButton, xuButton));
                // The fire command, run by a second tap on the selected cell, is the extra button
                // only for items whose selected flag is set.
                if (getSelectedItem().selected) {
                    this.fireCommand = this.extraButton;
                } else {
                    this.fireCommand = null;
                }
            }
        }
    }

    @Override
    public final void setScreen(Screen screen) {
        // Resets the scroll target and selects the item at selectedIndex, which needs setItems to
        // have loaded at least one item.
        super.setScreen(screen);
        scrollTarget = 0;
        buildButtons();
        selectItem();
    }

    @Override
    public final void paint(GfxCanvas g) {
        super.paint(g);
        g.setColor(-12944712);
        // Grid panel background, 170 pixels wide and centred on the view.
        g.fillRoundRect((this.viewWidth / 2) - 85, this.panelY + 23, 170, 78, 6, 6);
        int x1 = (this.viewWidth / 2) - 78;
        int y1 = this.panelY + 29;
        Vector items = this.items;
        int highlighted = this.selectedIndex;
        // Clips drawing to the grid window and shifts it up by scrollOffset so only rows inside
        // the window show.
        GfxCanvas.setClip(x1 - 2, y1 - 2, 170, 72);
        g.translate(0, -scrollOffset);
        g.setColor(-9399);
        int itemYIndex = 0;
        int itemXIndex = 0;
        int itemIndex = 0;
        // Lays items out row by row: itemXIndex goes back to 0 at columns and itemYIndex then
        // advances.
        while (true) {
            int index = itemIndex;
            if (index < items.size()) {
                Gear gear = (Gear) items.elementAt(index);
                int itemX = x1 + (cellWidth * itemXIndex) + iconOffsetX;
                int itemY = y1 + (cellWidth * itemYIndex) + iconOffsetY;
                if (index == highlighted) {
                    // The highlight square is larger around 40 pixel cells than around 20 pixel
                    // ones.
                    g.fillRect(itemX - (CCanvas.screenReady ? 12 : 2), itemY - (CCanvas.screenReady ? 12 : 2), CCanvas.screenReady ? 40 : 20, CCanvas.screenReady ? 40 : 20);
                    // With 20 pixel cells, painting also scrolls to keep the highlighted row one
                    // row below the top; an item in row 3 gives a target of 60 - 20 = 40.
                    if (!CCanvas.screenReady) {
                        scrollTarget = (itemY - y1) - 20;
                    }
                }
                if (gear.showAsCount) {
                    g.setColor(-11164430);
                    g.fillRect(itemX, itemY, 16, 16);
                }
                gear.draw(g, itemX, itemY);
                itemXIndex++;
                if (itemXIndex == columns) {
                    itemXIndex = 0;
                    itemYIndex++;
                }
                itemIndex = index + 1;
            } else {
                // After the last item, removes the grid clip and undoes the scroll translation
                // before drawing the text area.
                GfxCanvas.setClip(0, 0, 1000, 1000);
                g.translate(0, -g.getOffsetY());
                int px = (this.viewWidth / 2) - 85;
                int py = this.panelY + 103;
                UnitData player = TerrainMidlet.player;
                String balanceText = Strings.balanceLabel() + ": " + player.xu + Strings.primaryCurrencyName() + "-" + player.luong + Strings.secondaryCurrencyName();
                int nameWidth = TextStyle.headerStyle.measureWidth(this.nameText);
                // Names wider than 155 pixels are moved through scrollText by GameUtil.swing, with
                // the width less 150 as its range.
                if (nameWidth > 155) {
                    GameUtil.swing(this.scrollText, nameWidth - 150);
                }
                int nameOffset = this.scrollText.x;
                TextStyle.headerStyle.drawText(g, balanceText, this.viewWidth / 2, py - 1, 2);
                g.setColor(-14399123);
                // Three rounded rows hold the description, the price line and the name, in that
                // order.
                g.fillRoundRect(px, py + 14, 170, 16, 6, 6);
                g.fillRoundRect(px, py + 34, 170, 16, 6, 6);
                g.fillRoundRect(px, py + 54, 170, 16, 6, 6);
                TextStyle.successStyle.drawText(g, this.descText, px + 6, py + 15, 0);
                TextStyle.warningStyle.drawText(g, this.costText, px + 6, py + 35, 0);
                // Only the name is clipped to the info panel, which cuts its shifted part at the
                // panel edges.
                GfxCanvas.setClip(px, py, 170, this.panelHeight);
                TextStyle.warningStyle.drawText(g, this.nameText, px + 6 + nameOffset, py + 55, 0);
                // paintContent runs before the popup so the popup is drawn over it.
                paintContent(g);
                if (this.popupOpen) {
                    int centerX = CCanvas.screenWidth / 2;
                    int centerY = CCanvas.screenHeight / 2;
                    drawPanel(centerX - 75, centerY - 30, 150, 60, g);
                    TextStyle.headerStyle.drawText(g, Strings.quantityPopupTitle(), CCanvas.centerX, centerY - 15, 2);
                    TextStyle.headerStyle.drawText(g, this.quantity + " " + Strings.quantityUnit(), CCanvas.screenWidth / 2, (centerY + 18) - 15, 2);
                    // Arrow images on either side of the quantity move 0 to 2 pixels with
                    // frameCount % 3.
                    GfxCanvas.drawImageTransformed(RoomScreen.cardBitmaps[3], 0, 0, 13, 11, 4, (centerX - 40) + (CCanvas.frameCount % 3), (centerY + 20) - 15, 0);
                    GfxCanvas.drawImageTransformed(RoomScreen.cardBitmaps[3], 0, 0, 13, 11, 7, (centerX + 30) - (CCanvas.frameCount % 3), (centerY + 20) - 15, 0);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Replaces the item list, selects the first item and recomputes rows and the scroll limit. An
     * empty vector makes elementAt(0) throw ArrayIndexOutOfBoundsException.
     */
    public final void setItems(Vector newItems) {
        this.selectedIndex = 0;
        // Because allItems still refers to the previous call's vector, that vector is emptied
        // before allItems switches to newItems.
        allItems.removeAllElements();
        allItems = newItems;
        this.items.removeAllElements();
        for (int i = 0; i < allItems.size(); i++) {
            Gear item = (Gear) allItems.elementAt(i);
            this.items.addElement(item);
        }
        this.entryCount = this.items.size();
        // rowCount starts as the number of full rows and gains one for a partial row. For
        // example, 20 items over 8 columns gives 2, then 3; 16 items give 2.
        rowCount = this.items.size() / columns;
        if (this.items.size() % columns != 0) {
            rowCount++;
        }
        // The 70 pixels are the visible window; 3 rows of 20 give -10, which animate then holds at
        // 0.
        maxScroll = (rowCount * cellWidth) - 70;
        this.selectedItem = (Gear) this.items.elementAt(this.selectedIndex);
        this.nameText = this.selectedItem.name;
        this.descText = this.selectedItem.text;
        // This price line shows the count and expiry only; selectItem builds the fuller form on
        // the next selection.
        this.costText = Strings.priceLabel() + ": " + this.selectedItem.count + Strings.primaryCurrencyName() + "(" + this.selectedItem.expiryDays + Strings.daysSuffix() + ")";
    }

    public final Gear getSelectedItem() {
        // Reads straight from items, so it follows selectedIndex even before selectItem updates
        // selectedItem.
        return (Gear) this.items.elementAt(this.selectedIndex);
    }

    public ItemGridScreen2() {
        this.offsetX = (CCanvas.screenWidth / 2) - 85;
        this.panelY = ((CCanvas.screenHeight - Screen.bottomBarHeight) / 2) - 85;
        this.panelHeight = 180;
        this.tabCount = 4;
        this.title = Strings.itemGridTitle();
        updateLayout();
        // With screenReady the grid uses 4 columns of 40 pixel cells with icons inset 9 by 5;
        // otherwise 8 columns of 20 pixel cells. These static values apply to every instance.
        if (CCanvas.screenReady) {
            columns = 4;
            iconOffsetX = 9;
            iconOffsetY = 5;
            cellWidth = 40;
            return;
        }
        columns = 8;
        iconOffsetX = 0;
        iconOffsetY = 0;
        cellWidth = 20;
    }
}
