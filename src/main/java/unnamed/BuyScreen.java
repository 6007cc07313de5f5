package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

/**
 * Consumable purchase screen. The grid and all purchase state are static, while confirming toggles
 * the quantity dialog.
 */
public final class BuyScreen extends TransitionScreen
{

    public BuyScreen()
    {
        fireCommand = new MenuButton(GameUtil.buyButton, new BuyActionListener(this), centerTabX, bottomBarY);
        backButton = new MenuButton(Strings.backLabel(), new BuyToggleListener(this));
        rightSoftCommand = backButton;
        new MenuButton(Strings.cancelLabel(), new NoopListener(this));
        buttons[0] = fireCommand;
    }

    /**
     * The arrays need at least byte0 entries. Each entry sets that item's stock level, then the
     * wallet totals are overwritten.
     */
    public static void applyStockUpdate(byte byte0, byte abyte0[], byte abyte1[], int i, int j)
    {
        for(int k = 0; k < byte0; k++)
            getItem(abyte0[k]).level = abyte1[k];

        TerrainMidlet.player.xu = i;
        TerrainMidlet.player.luong = j;
    }

    /**
     * Builds two panels from the same item types: cursor for this screen and RoomScreen.listPanel.
     * Their layout arguments depend on screenReady.
     */
    public static void setItemList(Vector vector)
    {
        itemList = vector;
        int i = vector.size();
        GameUtil.log((new StringBuilder("item size= ")).append(i).toString());
        int ai[] = new int[i];
        for(int j = 0; j < i; j++)
            ai[j] = getItem(j).type;

        if(!CCanvas.screenReady)
            cursor = new ItemGrid(ai, 4, 6, 3);
        else
            cursor = new ItemGrid(ai, 4, 4, 2);
        int ai1[] = new int[i];
        for(int k = 0; k < i; k++)
            ai1[k] = getItem(k).type;

        if(!CCanvas.screenReady)
            RoomScreen.listPanel = new ItemGrid(ai1, 4, 5, 3);
        else
            RoomScreen.listPanel = new ItemGrid(ai1, 4, 4, 2);
    }

    /**
     * phase counts how often each item index appears in ai, skipping negatives. Example:
     * {2,2,-1,5} gives item 2 phase 2 and item 5 phase 1.
     */
    public static void updateCounts(int ai[])
    {
        for(int i = 0; i < itemList.size(); i++)
            getItem(i).phase = 0;

        for(int j = 0; j < ai.length; j++)
            if(ai[j] >= 0)
                getItem(ai[j]).phase++;

    }

    public static BulletType getItem(int i)
    {
        return (BulletType)itemList.elementAt(i);
    }

    /**
     * For item i, the xu cost x*j falls back to y*j when the item has no xu price (x -1). Other
     * items add state*x, and their fallback uses y*j.
     */
    private static void recalcCost(int i, int j)
    {
        totalCost = 0;
        for(int k = 0; k < itemList.size(); k++)
        {
            if(k == i)
            {
                int l = getItem(k).x * j;
                if(l < 0)
                    l = getItem(k).y * j;
                totalCost = l + totalCost;
            } else
            if(getItem(k).state > 0)
            {
                int i1 = getItem(k).state * getItem(k).x;
                if(i1 == -1)
                    i1 = getItem(k).y * j;
                totalCost = i1 + totalCost;
            }
        }

    }

    /**
     * Needs ai.length >= 4 and at least 16 items. The last four slots mirror items 12-15: -2 if in
     * stock, -1 if not. Other slots holding an out-of-stock item index become -2.
     */
    public static int[] markAffordable(int ai[])
    {
        if(getItem(12).level > 0)
            ai[ai.length - 4] = -2;
        else
            ai[ai.length - 4] = -1;
        if(getItem(13).level > 0)
            ai[ai.length - 3] = -2;
        else
            ai[ai.length - 3] = -1;
        if(getItem(14).level > 0)
            ai[ai.length - 2] = -2;
        else
            ai[ai.length - 2] = -1;
        if(getItem(15).level > 0)
            ai[ai.length - 1] = -2;
        else
            ai[ai.length - 1] = -1;
        for(int i = 0; i < ai.length; i++)
        {
            if(ai[i] >= 0 && getItem(ai[i]).level <= 0)
                ai[i] = -2;
            if(i == ai.length - 1 && getItem(15).level <= 0)
                ai[i] = -1;
            else
            if(i == ai.length - 2 && getItem(14).level <= 0)
                ai[i] = -1;
            else
            if(i == ai.length - 3 && getItem(13).level <= 0)
                ai[i] = -1;
            else
            if(i == ai.length - 4 && getItem(12).level <= 0)
                ai[i] = -1;
        }

        return ai;
    }

    public static BulletType getCurrentItem()
    {
        return (BulletType)itemList.elementAt(cursor.selectedIndex);
    }

    /**
     * Needs at least two items, since slot 1 is written on the first pass. Slots 0 and 1 are
     * always -1.
     */
    public static int[] buildCounts()
    {
        int ai[] = new int[itemList.size()];
        for(int i = 0; i < itemList.size(); i++)
        {
            ai[i] = getItem(i).level;
            ai[0] = -1;
            ai[1] = -1;
        }

        return ai;
    }

    /**
     * Clears pending quantities and the running total.
     */
    public static void resetCounts()
    {
        for(int i = 0; i < itemList.size(); i++)
            getItem(i).state = 0;

        totalCost = 0;
    }

    @Override
    public final void animate()
    {
        super.animate();
        cursor.animateScroll();
    }

    /**
     * byte0 is the currency flag, byte1 is an item type that is also used as an index into
     * itemList, and byte2 is the quantity. A -1 price gives a negative product, so it never fails
     * the wallet check.
     */
    public final void buy(byte byte0, byte byte1, byte byte2)
    {
        recalcCost(byte1, byte2);
        if(byte0 == 0 ? getItem(byte1).x * byte2 > TerrainMidlet.player.xu : getItem(byte1).y * byte2 > TerrainMidlet.player.luong)
        {
            CCanvas.showMessage(Strings.notEnoughMoneyMessage());
            return;
        }
        // The pending quantity goes on the cursor's item.
        getCurrentItem().state += byte2;
        // Packet 72 is sent only for a positive total while padding > 0, which setScreen sets to 3
        // or 4. Write exceptions are ignored and the packet is still sent.
        if(totalCost > 0 && padding > 0)
        {
            NetworkManager networkmanager = NetworkManager.getInstance();
            GameUtil.log("Buy Item");
            Packet packet = new Packet((byte)72);
            try
            {
                packet.writer().writeByte(byte0);
                packet.writer().writeByte(byte1);
                packet.writer().writeByte(byte2);
            }catch(Exception _ex) { }
            networkmanager.socketClient.send(packet);
            resetCounts();
            CCanvas.clearMenu();
        }
        // The dialog closes whether or not anything was sent.
        if(confirming)
            confirming = false;
    }

    @Override
    public final void setScreen(Screen screen1)
    {
        super.setScreen(screen1);
        // (screenWidth - gridWidth) >> 1 centres the grid. Example: 240 and 160 give 40.
        offsetX = Screen.screenWidth - cursor.gridWidth >> 1;
        panelY = (CCanvas.screenHeight - Screen.bottomBarHeight) / 2 - 80;
        if(!CCanvas.screenReady)
        {
            itemCount = 157;
            padding = 3;
        } else
        {
            padding = 4;
            itemCount = 177;
        }
        title = Strings.buyTitle();
    }

    @Override
    public final void paint(GfxCanvas g)
    {
        super.paint(g);
        cursor.paint(offsetX, panelY + 25, g, true, buildCounts());
        // Flat items show the price label with the locked label. Otherwise there is an xu part if
        // x != -1 and a luong part if y != -1, joined by "-" only when both exist.
        costText = (!getCurrentItem().isFlat ? (new StringBuilder(String.valueOf(getCurrentItem().x == -1 ? "" : (new StringBuilder(String.valueOf(getCurrentItem().x))).append(Strings.xuUnit()).toString()))).append(getCurrentItem().y != -1 ? (new StringBuilder(String.valueOf(getCurrentItem().x == -1 ? "" : "-"))).append(getCurrentItem().y).append(" ").append(Strings.luongUnit()).toString() : "").toString() : (new StringBuilder(String.valueOf(Strings.priceLabel()))).append(": ").append(Strings.lockedLabel()).toString());
        g.setColor(0xff264b70);
        int i1 = 0;
        // The screenReady layout moves the info block down 20 px.
        if(CCanvas.screenReady)
            i1 = 20;
        int l1 = offsetX;
        int j2 = panelY + 88 + i1;
        g.setColor(0xff264b70);
        String s = (new StringBuilder(String.valueOf(TerrainMidlet.player.xu))).append(Strings.xuUnit()).append("-").append(TerrainMidlet.player.luong).append(Strings.luongUnit()).toString();
        TextStyle.headerStyle.drawText(g, s, CCanvas.screenWidth / 2, j2 + 2, 2);
        if(!CCanvas.screenReady)
            g.fillRoundRect(offsetX - 2, panelY + 105 + i1, 124, 46, 6, 7);
        else
            g.fillRoundRect(offsetX - 2, panelY + 105 + i1, 164, 46, 6, 7);
        TextStyle.warningStyle.drawText(g, getItem(cursor.selectedIndex).label, offsetX + 5, panelY + 107 + i1, 0);
        TextStyle.warningStyle.drawText(g, costText, offsetX + 4, panelY + 121 + i1, 0);
        TextStyle.warningStyle.drawText(g, getCurrentItem().level <= 0 ? "" : (new StringBuilder(String.valueOf(Strings.stockLabel()))).append(": ").append(getCurrentItem().level).append(" ").append(Strings.piecesUnit()).toString(), offsetX + 4, panelY + 135 + i1, 0);
        // Types 36 and 37 never show this dialog. The arrows jitter with frame % 3 and sit over
        // the touch zones checked in update.
        if(confirming && getCurrentItem().type != 36 && getCurrentItem().type != 37)
        {
            int j1 = cursor.selectedIndex;
            int k1 = Screen.screenWidth - 140 >> 1;
            int l = Screen.screenHeight - 80 >> 1;
            g.fillRectAlpha(0, 0, CCanvas.screenWidth, CCanvas.screenHeight, 80);
            drawPanel(k1 - 5, l, 150, 75, g);
            TextStyle.headerStyle.drawText(g, Strings.buyDialogTitle(), CCanvas.centerX, l + 7, 2);
            getItem(j1).drawAt(g, k1 + 20, l + 25);
            TextStyle.headerStyle.drawText(g, (new StringBuilder(String.valueOf(quantity))).append(" ").append(Strings.piecesUnit()).toString(), k1 + 70, l + 25, 0);
            // Totals are quantity*x xu and/or quantity*y luong, separated by "/" when both exist.
            TextStyle.headerStyle.drawText(g, (new StringBuilder(String.valueOf(getItem(j1).x == -1 ? "" : (new StringBuilder(String.valueOf(quantity * getItem(j1).x))).append(Strings.xuUnit()).toString()))).append(getItem(j1).y == -1 ? "" : (new StringBuilder(String.valueOf(getItem(j1).x == -1 ? "" : "/"))).append(quantity * getItem(j1).y).append(" luong").toString()).toString(), CCanvas.centerX, l + 52, 2);
            GfxCanvas.drawImageTransformed(RoomScreen.cardBitmaps[3], 0, 0, 13, 11, 4, k1 + 45 + CCanvas.frameCount % 3, l + 27, 0);
            GfxCanvas.drawImageTransformed(RoomScreen.cardBitmaps[3], 0, 0, 13, 11, 7, k1 + 115 - CCanvas.frameCount % 3, l + 27, 0);
        }
        paintContent(g);
    }

    @Override
    public final void update()
    {
        // While confirming, left and right step quantity by rate within [rate, 99 - level].
        // Example: level 90 caps it at 9.
        if(!confirming)
            cursor.handleInput();
        else
        {
            if(keysPressed[4])
            {
                quantity -= getCurrentItem().rate;
                if(quantity < getCurrentItem().rate)
                    quantity = getCurrentItem().rate;
                recalcCost(cursor.selectedIndex, quantity);
            }
            if(keysPressed[6])
            {
                quantity += getCurrentItem().rate;
                if(quantity > 99 - getCurrentItem().level)
                    quantity = 99 - getCurrentItem().level;
                recalcCost(cursor.selectedIndex, quantity);
            }
            if(CCanvas.touchUp)
            {
                int i = Screen.screenWidth - 140 >> 1;
                int j = Screen.screenHeight - 80 >> 1;
                // These 40x40 zones sit over the painted decrement and increment arrows.
                if(CCanvas.isTouchInside(i + 45, j + 27, 40, 40))
                {
                    GameUtil.log("toi day");
                    quantity -= getCurrentItem().rate;
                    if(quantity < getCurrentItem().rate)
                        quantity = getCurrentItem().rate;
                    recalcCost(cursor.selectedIndex, quantity);
                }
                if(CCanvas.isTouchInside(i + 115, j + 27, 40, 40))
                {
                    quantity += getCurrentItem().rate;
                    if(quantity > 99 - getCurrentItem().level)
                        quantity = 99 - getCurrentItem().level;
                    recalcCost(cursor.selectedIndex, quantity);
                }
            }
        }
        // super.update runs after quantity handling, and resetInput runs last, so each key press
        // steps the quantity once.
        super.update();
        resetInput();
    }

    boolean confirming;
    /**
     * Static, because the purchase listeners read it directly.
     */
    static int quantity;
    private static ItemGrid cursor;
    private static int totalCost;
    private static Vector itemList = new Vector();
    private String costText;
    private MenuButton backButton;
}
