/*
 * Item shop screen where the player picks an item from a grid, sets a quantity in a dialog, and
 * buys it with xu or luong. The item list, grid, quantity and running total are static, so
 * setItemList must run before paint, update or getCurrentItem, which all read
 * itemGrid.selectedIndex. Fire runs BuyActionListener, which sets confirming. While confirming is
 * set, update steps the quantity by the item's rate and paint draws the quantity dialog. buy
 * checks the wallet, sends packet 72 and resets the pending counts.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class BuyScreen extends TransitionScreen
{

    public BuyScreen()
    {
        // The fire action is a BuyActionListener bound to this screen; BuyConfirmYes later reruns
        // it through fireCommand.action.
        fireCommand = new MenuButton(GameUtil.buyButton, new BuyActionListener(this), centerTabX, bottomBarY);
        // Back either leaves the quantity dialog or, when the dialog is not open, marks the screen
        // as closing.
        backButton = new MenuButton(Strings.backLabel(), new BuyToggleListener(this));
        rightSoftCommand = backButton;
        new MenuButton(Strings.cancelLabel(), new NoopListener(this));
        buttons[0] = fireCommand;
    }

    /**
     * The arrays need at least count entries. Each entry sets that item's stock level, then the
     * wallet totals are overwritten.
     */
    public static void applyStockUpdate(byte count, byte itemIndices[], byte levels[], int xu, int luong)
    {
        for(int k = 0; k < count; k++)
            getItem(itemIndices[k]).level = levels[k];

        TerrainMidlet.player.xu = xu;
        TerrainMidlet.player.luong = luong;
    }

    /**
     * Builds two panels from the same item types: itemGrid for this screen and RoomScreen.listPanel.
     * Their layout arguments depend on screenReady.
     */
    public static void setItemList(Vector items)
    {
        itemList = items;
        // An empty vector gives zero-length type arrays for both panels.
        int count = items.size();
        GameUtil.log("item size= " + count);
        int gridTypes[] = new int[count];
        for(int j = 0; j < count; j++)
            gridTypes[j] = getItem(j).type;

        if(!CCanvas.screenReady)
            itemGrid = new ItemGrid(gridTypes, 4, 6, 3);
        else
            itemGrid = new ItemGrid(gridTypes, 4, 4, 2);
        int panelTypes[] = new int[count];
        for(int k = 0; k < count; k++)
            panelTypes[k] = getItem(k).type;

        if(!CCanvas.screenReady)
            RoomScreen.listPanel = new ItemGrid(panelTypes, 4, 5, 3);
        else
            RoomScreen.listPanel = new ItemGrid(panelTypes, 4, 4, 2);
    }

    /**
     * phase counts how often each item index appears in slotValues, skipping negatives. Example:
     * {2,2,-1,5} gives item 2 phase 2 and item 5 phase 1.
     */
    public static void updateCounts(int slotValues[])
    {
        // Every phase is cleared first, so the result reflects only this slotValues array; an
        // index at or past itemList.size() throws.
        for(int i = 0; i < itemList.size(); i++)
            getItem(i).phase = 0;

        for(int j = 0; j < slotValues.length; j++)
            if(slotValues[j] >= 0)
                getItem(slotValues[j]).phase++;

    }

    /**
     * The cast needs itemList to hold only BulletType objects; an index outside the list makes
     * Vector.elementAt throw ArrayIndexOutOfBoundsException.
     */
    public static BulletType getItem(int i)
    {
        return (BulletType)itemList.elementAt(i);
    }

    /**
     * For item itemIndex, the xu cost x*amount falls back to y*amount when the item has no xu
     * price (x -1). Other items add state*x, and their fallback uses y*amount.
     */
    private static void recalcCost(int itemIndex, int amount)
    {
        // totalCost is rebuilt from zero on every call. Example: itemIndex 3 with x 5 and amount 4
        // adds 20; if item 1 has state 2 and x 10, it adds 20 more, so the total is 40.
        totalCost = 0;
        for(int k = 0; k < itemList.size(); k++)
        {
            if(k == itemIndex)
            {
                int cost = getItem(k).x * amount;
                if(cost < 0)
                    cost = getItem(k).y * amount;
                totalCost = cost + totalCost;
            } else
            if(getItem(k).state > 0)
            {
                int cost = getItem(k).state * getItem(k).x;
                // The product can equal -1 only when state is 1 and x is -1, because state is
                // positive here.
                if(cost == -1)
                    cost = getItem(k).y * amount;
                totalCost = cost + totalCost;
            }
        }

    }

    /**
     * Needs slotValues.length >= 4 and at least 16 items. The last four slots mirror items 12-15: -2 if in
     * stock, -1 if not. Other slots holding an out-of-stock item index become -2.
     */
    public static int[] markAffordable(int slotValues[])
    {
        if(getItem(12).level > 0)
            slotValues[slotValues.length - 4] = -2;
        else
            slotValues[slotValues.length - 4] = -1;
        if(getItem(13).level > 0)
            slotValues[slotValues.length - 3] = -2;
        else
            slotValues[slotValues.length - 3] = -1;
        if(getItem(14).level > 0)
            slotValues[slotValues.length - 2] = -2;
        else
            slotValues[slotValues.length - 2] = -1;
        if(getItem(15).level > 0)
            slotValues[slotValues.length - 1] = -2;
        else
            slotValues[slotValues.length - 1] = -1;
        for(int i = 0; i < slotValues.length; i++)
        {
            // Only slots that still hold a non-negative item index are checked against stock; the
            // -1 and -2 markers are skipped.
            if(slotValues[i] >= 0 && getItem(slotValues[i]).level <= 0)
                slotValues[i] = -2;
            if(i == slotValues.length - 1 && getItem(15).level <= 0)
                slotValues[i] = -1;
            else
            if(i == slotValues.length - 2 && getItem(14).level <= 0)
                slotValues[i] = -1;
            else
            if(i == slotValues.length - 3 && getItem(13).level <= 0)
                slotValues[i] = -1;
            else
            if(i == slotValues.length - 4 && getItem(12).level <= 0)
                slotValues[i] = -1;
        }

        return slotValues;
    }

    public static BulletType getCurrentItem()
    {
        // This depends on setItemList having built itemGrid.
        return (BulletType)itemList.elementAt(itemGrid.selectedIndex);
    }

    public static int[] buildCounts()
    {
        // The grid gets each item's stock level, except items 0 and 1, which always report -1. A
        // non-empty list therefore needs at least two items, and an empty list returns an empty
        // array.
        int counts[] = new int[itemList.size()];
        for(int i = 0; i < itemList.size(); i++)
        {
            counts[i] = getItem(i).level;
            counts[0] = -1;
            counts[1] = -1;
        }

        return counts;
    }

    public static void resetCounts()
    {
        // Clears every pending state and the running total; buy calls this after it sends a
        // purchase.
        for(int i = 0; i < itemList.size(); i++)
            getItem(i).state = 0;

        totalCost = 0;
    }

    @Override
    public final void animate()
    {
        super.animate();
        // The grid scroll advances each frame, after the base transition animation.
        itemGrid.animateScroll();
    }

    /**
     * currency is the currency flag, itemType is an item type that is also used as an index into
     * itemList, and amount is the quantity. A -1 price gives a negative product, so it never fails
     * the wallet check.
     */
    public final void buy(byte currency, byte itemType, byte amount)
    {
        // itemType serves both as the item type and as the itemList index. recalcCost runs before
        // the wallet check, so totalCost already includes this purchase.
        recalcCost(itemType, amount);
        // Any currency other than 0 is checked against luong. Example: currency 0, x 50, amount 3
        // and 120 xu give 150 > 120, so the message shows and state is left unchanged.
        if(currency == 0 ? getItem(itemType).x * amount > TerrainMidlet.player.xu : getItem(itemType).y * amount > TerrainMidlet.player.luong)
        {
            CCanvas.showMessage(Strings.notEnoughMoneyMessage());
            // On this early return, confirming stays set and the dialog stays open.
            return;
        }
        // The pending quantity goes on the selected item.
        getCurrentItem().state += amount;
        // Packet 72 is sent only for a positive total while tabCount > 0, which setScreen sets to 3
        // or 4. Write exceptions are ignored and the packet is still sent.
        if(totalCost > 0 && tabCount > 0)
        {
            NetworkManager network = NetworkManager.getInstance();
            GameUtil.log("Buy Item");
            Packet packet = new Packet((byte)72);
            try
            {
                packet.writer().writeByte(currency);
                packet.writer().writeByte(itemType);
                packet.writer().writeByte(amount);
            }catch(Exception e) { }
            network.socketClient.send(packet);
            resetCounts();
            CCanvas.clearMenu();
        }
        // confirming is cleared whether or not a packet went out, which closes the quantity
        // dialog.
        if(confirming)
            confirming = false;
    }

    @Override
    public final void setScreen(Screen screen)
    {
        super.setScreen(screen);
        // Subtraction binds before the shift, so the grid is centred; for example width 240 and
        // gridWidth 160 give 40.
        offsetX = Screen.screenWidth - itemGrid.gridWidth >> 1;
        panelY = (CCanvas.screenHeight - Screen.bottomBarHeight) / 2 - 80;
        if(!CCanvas.screenReady)
        {
            panelHeight = 157;
            tabCount = 3;
        } else
        {
            tabCount = 4;
            panelHeight = 177;
        }
        title = Strings.buyTitle();
    }

    @Override
    public final void paint(GfxCanvas g)
    {
        super.paint(g);
        itemGrid.paint(offsetX, panelY + 25, g, true, buildCounts());
        // Example: x 100 and y 5 give "100" + xuUnit + "-5 " + luongUnit; x -1 and y 5 give only
        // the luong part; a flat item shows the price label and the free label.
        costText = !getCurrentItem().isFlat ? (getCurrentItem().x == -1 ? "" : getCurrentItem().x + Strings.xuUnit()) + (getCurrentItem().y != -1 ? (getCurrentItem().x == -1 ? "" : "-") + getCurrentItem().y + " " + Strings.luongUnit() : "") : Strings.priceLabel() + ": " + Strings.freeLabel();
        g.setColor(0xff264b70);
        int shiftY = 0;
        // When screenReady, every info line below is drawn 20 pixels lower.
        if(CCanvas.screenReady)
            shiftY = 20;
        int infoX = offsetX;
        int infoY = panelY + 88 + shiftY;
        g.setColor(0xff264b70);
        String walletText = TerrainMidlet.player.xu + Strings.xuUnit() + "-" + TerrainMidlet.player.luong + Strings.luongUnit();
        TextStyle.headerStyle.drawText(g, walletText, CCanvas.screenWidth / 2, infoY + 2, 2);
        if(!CCanvas.screenReady)
            g.fillRoundRect(offsetX - 2, panelY + 105 + shiftY, 124, 46, 6, 7);
        else
            g.fillRoundRect(offsetX - 2, panelY + 105 + shiftY, 164, 46, 6, 7);
        TextStyle.warningStyle.drawText(g, getItem(itemGrid.selectedIndex).label, offsetX + 5, panelY + 107 + shiftY, 0);
        TextStyle.warningStyle.drawText(g, costText, offsetX + 4, panelY + 121 + shiftY, 0);
        TextStyle.warningStyle.drawText(g, getCurrentItem().level <= 0 ? "" : Strings.stockLabel() + ": " + getCurrentItem().level + " " + Strings.piecesUnit(), offsetX + 4, panelY + 135 + shiftY, 0);
        // Types 36 and 37 use the yes/no dialog instead, so the quantity overlay is not drawn for
        // them.
        if(confirming && getCurrentItem().type != 36 && getCurrentItem().type != 37)
        {
            int selected = itemGrid.selectedIndex;
            // The 140x80 dialog is centred; a 240-pixel-wide screen gives dialogX (240-140)>>1 =
            // 50.
            int dialogX = Screen.screenWidth - 140 >> 1;
            int dialogY = Screen.screenHeight - 80 >> 1;
            g.fillRectAlpha(0, 0, CCanvas.screenWidth, CCanvas.screenHeight, 80);
            drawPanel(dialogX - 5, dialogY, 150, 75, g);
            TextStyle.headerStyle.drawText(g, Strings.buyDialogTitle(), CCanvas.centerX, dialogY + 7, 2);
            getItem(selected).drawAt(g, dialogX + 20, dialogY + 25);
            TextStyle.headerStyle.drawText(g, quantity + " " + Strings.piecesUnit(), dialogX + 70, dialogY + 25, 0);
            // Each shown price is multiplied by quantity; for example quantity 4, x 25 and y 2
            // give "100" + xuUnit + "/8 luong".
            TextStyle.headerStyle.drawText(g, (getItem(selected).x == -1 ? "" : quantity * getItem(selected).x + Strings.xuUnit()) + (getItem(selected).y == -1 ? "" : (getItem(selected).x == -1 ? "" : "/") + quantity * getItem(selected).y + " luong"), CCanvas.centerX, dialogY + 52, 2);
            // The two arrows sit at the x positions of update's touch areas, and each one jitters
            // by frameCount % 3 in the opposite direction.
            GfxCanvas.drawImageTransformed(RoomScreen.cardBitmaps[3], 0, 0, 13, 11, 4, dialogX + 45 + CCanvas.frameCount % 3, dialogY + 27, 0);
            GfxCanvas.drawImageTransformed(RoomScreen.cardBitmaps[3], 0, 0, 13, 11, 7, dialogX + 115 - CCanvas.frameCount % 3, dialogY + 27, 0);
        }
        paintContent(g);
    }

    @Override
    public final void update()
    {
        // Without the dialog, input moves the grid selection; with it, input only steps the
        // quantity.
        if(!confirming)
            itemGrid.handleInput();
        else
        {
            if(keysPressed[4])
            {
                // Down is clamped at one rate step and up at 99 minus stock. Example: rate 5 and
                // level 90 cap quantity at 9; from 9, down gives 4, which is raised back to 5.
                quantity -= getCurrentItem().rate;
                if(quantity < getCurrentItem().rate)
                    quantity = getCurrentItem().rate;
                recalcCost(itemGrid.selectedIndex, quantity);
            }
            if(keysPressed[6])
            {
                quantity += getCurrentItem().rate;
                if(quantity > 99 - getCurrentItem().level)
                    quantity = 99 - getCurrentItem().level;
                recalcCost(itemGrid.selectedIndex, quantity);
            }
            if(CCanvas.touchUp)
            {
                int dialogX = Screen.screenWidth - 140 >> 1;
                int dialogY = Screen.screenHeight - 80 >> 1;
                // Each touch target is a 40x40 box at the arrow drawn by paint, with the same
                // effect as keys 4 and 6.
                if(CCanvas.isTouchInside(dialogX + 45, dialogY + 27, 40, 40))
                {
                    GameUtil.log("toi day");
                    quantity -= getCurrentItem().rate;
                    if(quantity < getCurrentItem().rate)
                        quantity = getCurrentItem().rate;
                    recalcCost(itemGrid.selectedIndex, quantity);
                }
                if(CCanvas.isTouchInside(dialogX + 115, dialogY + 27, 40, 40))
                {
                    quantity += getCurrentItem().rate;
                    if(quantity > 99 - getCurrentItem().level)
                        quantity = 99 - getCurrentItem().level;
                    recalcCost(itemGrid.selectedIndex, quantity);
                }
            }
        }
        // super.update runs after quantity handling, and resetInput runs last, so each key press
        // steps the quantity once.
        super.update();
        resetInput();
    }

    /**
     * Set by BuyActionListener and BuyConfirmYes, and cleared by buy, BuyConfirmNo and
     * BuyToggleListener; it switches update and paint into the quantity dialog.
     */
    boolean confirming;
    /**
     * Static, and read by the listeners, which pass it to buy cast to byte.
     */
    static int quantity;
    private static ItemGrid itemGrid;
    /**
     * Total built by recalcCost; buy sends a packet only when this is positive.
     */
    private static int totalCost;
    private static Vector itemList = new Vector();
    /**
     * Rebuilt on every paint from the current item's prices.
     */
    private String costText;
    private MenuButton backButton;
}
