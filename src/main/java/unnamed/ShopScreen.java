/*
 * Equipment shop screen. setItems keeps only the gear whose category equals the player's character
 * type and lays it out in a scrollable grid with one selection. Keys and taps move selectedIndex,
 * and each move calls refreshSelection, which rebuilds the name, price and stats text and the buy
 * buttons. Those buttons lead through ShopSellPrompt or ShopSellPrompt2 to a confirmation that
 * sends the request. Grid layout, scroll state and the full item list are static, so all instances
 * share them; selection and text belong to each instance.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class ShopScreen extends TransitionScreen
{

    public ShopScreen()
    {
        viewWidth = CCanvas.screenWidth;
        visibleItems = new Vector();
        // This is only a starting value; setItems replaces it with the filtered list size.
        visibleCount = GameScene.itemImage.getHeight() / 16;
        nameScroll = new Bounds(0, 1);
        statsScroll = new Bounds(0, 1);
        statsText = "";
        nameText = "";
        priceText = "";
        rightSoftCommand = new MenuButton(Strings.backLabel(), new ShopCloseListener(this));
        offsetX = CCanvas.screenWidth / 2 - 85;
        panelY = (CCanvas.screenHeight - Screen.bottomBarHeight) / 2 - 75;
        panelHeight = 180;
        tabCount = 5;
        title = Strings.shopTitle();
        updateLayout();
        // The static column count and cell size depend on screenReady: 4 columns of 40 pixels, or
        // 8 columns of 20.
        if(CCanvas.screenReady)
        {
            columns = 4;
            cellOffsetX = 9;
            cellOffsetY = 5;
            cellWidth = 40;
        } else
        {
            columns = 8;
            cellOffsetX = 0;
            cellOffsetY = 0;
            cellWidth = 20;
        }
    }

    /**
     * count is the xu price and amount is the luong price, with -1 meaning no price. Both prices
     * give xu and luong buttons, luong alone gives only luong, and every other case, including no
     * selection, gives only xu.
     */
    private void rebuildButtons()
    {
        MenuButton xuButton = new MenuButton(GameUtil.buyXuButton, new ShopSellPrompt(this), rightMenuX, bottomBarY);
        MenuButton luongButton = new MenuButton(GameUtil.buyLuongButton, new ShopSellPrompt2(this), leftMenuX, bottomBarY);
        new MenuButton(Strings.backLabel(), new ShopChoiceListener(this, xuButton, luongButton), leftTabX, bottomBarY);
        if(selected == null)
        {
            buttons[0] = xuButton;
            buttons[1] = null;
        } else
        if(selected.amount == -1 || selected.count == -1)
        {
            if(selected.count == -1 && selected.amount != -1)
            {
                buttons[0] = luongButton;
                buttons[1] = null;
            } else
            {
                buttons[0] = xuButton;
                buttons[1] = null;
            }
        } else
        {
            buttons[0] = xuButton;
            buttons[1] = luongButton;
        }
    }

    private void refreshSelection()
    {
        // An empty visible list leaves the selection and texts unchanged.
        if(visibleItems.size() > 0)
        {
            // An index past the end, for example after the list shrank, is pulled back to the last
            // item.
            if(selectedIndex >= visibleItems.size())
                selectedIndex = visibleItems.size() - 1;
            selected = (Gear)visibleItems.elementAt(selectedIndex);
            statsText = selected.buildDescText();
            byte byte0 = ((Gear)visibleItems.elementAt(selectedIndex)).category;
            byte byte1 = ((Gear)visibleItems.elementAt(selectedIndex)).category;
            byte byte2 = ((Gear)visibleItems.elementAt(selectedIndex)).category;
            byte byte3 = ((Gear)visibleItems.elementAt(selectedIndex)).category;
            byte byte4 = ((Gear)visibleItems.elementAt(selectedIndex)).category;
            byte byte5 = ((Gear)visibleItems.elementAt(selectedIndex)).category;
            byte byte6 = ((Gear)visibleItems.elementAt(selectedIndex)).category;
            byte byte7 = ((Gear)visibleItems.elementAt(selectedIndex)).category;
            byte byte8 = ((Gear)visibleItems.elementAt(selectedIndex)).category;
            byte byte9 = ((Gear)visibleItems.elementAt(selectedIndex)).category;
            nameText = selected.text + " (lvl " + selected.rarity + ")";
            // The "-" separator appears only when a xu price is also shown. Example: count 500 and
            // amount 10 give "500" + xuUnit + "-10" + luongUnit; count -1 gives just "10" +
            // luongUnit.
            String luongPrice = (selected.count == -1 ? "" : "-") + selected.amount + Strings.luongUnit();
            if(selected.amount == -1)
                luongPrice = "";
            String xuPrice = selected.count + Strings.xuUnit();
            if(selected.count == -1)
                xuPrice = "";
            // A negative expiryDays drops the duration; otherwise the value is truncated to int.
            String daysText = selected.expiryDays < 0 ? "" : "(" + (int)selected.expiryDays + Strings.dayUnit() + ")";
            priceText = Strings.priceLabel() + ": " + xuPrice + luongPrice + daysText;
            rebuildButtons();
            // Both marquee offsets restart at 0 so the new text starts unscrolled.
            nameScroll.x = 0;
            statsScroll.x = 0;
        }
    }

    @Override
    public final void animate()
    {
        super.animate();
        // Eases scrollPos toward scrollTarget
        if(scrollPos != scrollTarget)
        {
            // The velocity keeps a 4-bit remainder between frames. Example: from pos 0 to target
            // 40 with velocity 0, the first frame moves pos to 10 and leaves velocity 0; the next
            // moves it to 17 and leaves velocity 8.
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollVel += scrollDelta;
            scrollPos += scrollVel >> 4;
            scrollVel &= 0xf;
        }
        // If maxScroll is negative, the second clamp wins and scrollPos ends at 0.
        if(scrollPos > maxScroll)
            scrollPos = maxScroll;
        if(scrollPos < 0)
            scrollPos = 0;
    }

    @Override
    public final void setScreen(Screen screen)
    {
        super.setScreen(screen);
        // Each time the screen is shown, the view returns to the top. Buttons are rebuilt before
        // refreshSelection, so they exist even when the visible list is empty.
        scrollTarget = 0;
        rebuildButtons();
        refreshSelection();
    }

    @Override
    public final void paint(GfxCanvas g)
    {
        super.paint(g);
        g.setColor(0xff3a7ab8);
        g.fillRoundRect(viewWidth / 2 - 85, panelY + 23, 170, 78, 6, 6);
        int gridX = viewWidth / 2 - 78;
        int gridY = panelY + 29;
        Vector shown = visibleItems;
        int selection = selectedIndex;
        // Cells are clipped to the grid window and shifted up by scrollPos.
        GfxCanvas.setClip(gridX - 2, gridY - 2, 170, 72);
        g.translate(0, -scrollPos);
        g.setColor(0xffffdb49);
        int row = 0;
        int column = 0;
        for(int i = 0; i < shown.size(); i++)
        {
            Gear gear = (Gear)shown.elementAt(i);
            // Example with 4 columns, 40-pixel cells and offsets 9 and 5: item 5 falls in column
            // 1, row 1, at gridX + 49 and gridY + 45.
            int cellX = cellWidth * column + gridX;
            cellX += cellOffsetX;
            int cellY = cellWidth * row + gridY;
            cellY += cellOffsetY;
            if(i == selection)
                g.fillRect(cellX - 12, cellY - 12, 40, 40);
            if(gear.showAsCount)
            {
                g.setColor(0xff55a4f2);
                g.fillRoundRect(cellX, cellY, 16, 16, 3, 3);
            }
            gear.draw(g, cellX, cellY);
            column++;
            if(column == columns)
            {
                column = 0;
                row++;
            }
        }

        // The clip is reset and the scroll translation is undone before the text is drawn.
        GfxCanvas.setClip(0, 0, 1000, 1000);
        g.translate(0, -g.getOffsetY());
        int textX = viewWidth / 2 - 85;
        int textY = panelY + 103;
        UnitData player = TerrainMidlet.player;
        int nameOffset = 0;
        int statsOffset = 0;
        // Wallet line built from the player's xu and luong totals.
        String moneyText = Strings.moneyLabel() + ": " + player.xu + Strings.xuUnit() + "-" + player.luong + Strings.luongUnit();
        // Text wider than 165 swings by its overflow beyond 160. The nameText width drives
        // nameScroll and the statsText width drives statsScroll, and each offset is applied to the
        // line of the same text.
        int nameWidth = TextStyle.headerStyle.measureWidth(nameText);
        if(nameWidth > 165)
        {
            GameUtil.swing(nameScroll, nameWidth - 160);
            nameOffset = nameScroll.x;
        }
        int statsWidth = TextStyle.headerStyle.measureWidth(statsText);
        if(statsWidth > 165)
        {
            GameUtil.swing(statsScroll, statsWidth - 160);
            statsOffset = statsScroll.x;
        }
        TextStyle.headerStyle.drawText(g, moneyText, viewWidth / 2, textY - 1, 2);
        g.setColor(0xff24496d);
        g.fillRoundRect(textX - 10, textY + 14, 190, 16, 6, 6);
        g.fillRoundRect(textX - 10, textY + 34, 190, 16, 6, 6);
        g.fillRoundRect(textX - 10, textY + 54, 190, 16, 6, 6);
        // Each line is clipped to a 175-wide box, and panelHeight serves as the clip height.
        GfxCanvas.setClip(textX - 4, textY, 175, panelHeight);
        TextStyle.successStyle.drawText(g, nameText, textX - 4 + nameOffset, textY + 15, 0);
        GfxCanvas.setClip(textX - 4, textY, 175, panelHeight);
        TextStyle.warningStyle.drawText(g, priceText, textX - 4, textY + 35, 0);
        GfxCanvas.setClip(textX - 4, textY, 175, panelHeight);
        TextStyle.warningStyle.drawText(g, statsText, textX - 4 + statsOffset, textY + 55, 0);
        paintContent(g);
    }

    public final void setItems(Vector newItems)
    {
        // The filtered list must hold at least one item, or elementAt(0) below throws.
        selectedIndex = 0;
        items.removeAllElements();
        items = newItems;
        visibleItems.removeAllElements();
        for(int i = 0; i < items.size(); i++)
        {
            Gear gear = (Gear)items.elementAt(i);
            if(gear.category == TerrainMidlet.player.characterType)
                visibleItems.addElement(gear);
        }

        visibleCount = visibleItems.size();
        rowCount = visibleItems.size() / columns;
        // Example: 10 items in 4 columns give 2 rows plus one, so 3; 16 items in 4 columns stay at
        // 4.
        if(rowCount % columns != 0 || rowCount == visibleItems.size() / columns && visibleItems.size() % columns != 0)
            rowCount++;
        // Example: 3 rows of 40 pixels give maxScroll 50.
        maxScroll = rowCount * cellWidth - 40 - 30;
        selected = (Gear)visibleItems.elementAt(selectedIndex);
        statsText = selected.buildDescText();
        // Until refreshSelection runs, the name omits the level and the price line uses this fixed
        // xu-only format.
        nameText = selected.text;
        priceText = "Gi\341: " + selected.count + Strings.xuUnit() + "(" + (int)selected.expiryDays + "ng\340y)";
    }

    @Override
    public final void update()
    {
        super.update();
        if(keysPressed[4])
        {
            // Each key flag is cleared as soon as it is handled, so one press moves the selection
            // once.
            keysPressed[4] = false;
            selectedIndex--;
            if(selectedIndex < 0)
                selectedIndex = visibleCount - 1;
            refreshSelection();
        }
        if(keysPressed[6])
        {
            keysPressed[6] = false;
            selectedIndex++;
            if(selectedIndex > visibleCount - 1)
                selectedIndex = 0;
            refreshSelection();
        }
        if(keysPressed[8])
        {
            keysPressed[8] = false;
            selectedIndex += columns;
            // Example: 10 items, 4 columns and index 8 give 12, which is clamped to 9.
            if(selectedIndex > visibleCount - 1)
                selectedIndex = visibleCount - 1;
            refreshSelection();
        }
        if(keysPressed[2])
        {
            keysPressed[2] = false;
            selectedIndex -= columns;
            if(selectedIndex < 0)
                selectedIndex = 0;
            refreshSelection();
        }
        // While dragging, the target follows the finger from the scroll saved at touch start. It
        // is capped at (rowCount-1)*40 whatever cellWidth is.
        if(CCanvas.touchDown)
        {
            int rows = rowCount;
            if(!scrollSaved)
            {
                savedScroll = scrollPos;
                scrollSaved = true;
            }
            scrollTarget = savedScroll + (CCanvas.rawTouchY - CCanvas.touchY);
            if(scrollTarget < 0)
                scrollTarget = 0;
            if(scrollTarget > rows * 40 - 40)
                scrollTarget = rows * 40 - 40;
        }
        if(CCanvas.touchUp)
        {
            int left = offsetX;
            int top = panelY;
            scrollSaved = false;
            int tapped = -1;
            // A tap counts only if the finger moved less than 10 pixels vertically and lifted
            // inside the 160x80 grid area. Example: scrollTarget 0, 40-pixel cells, 4 columns, and
            // a touch 45 below and 50 right of the origin pick index 1*4 + 1 = 5.
            if(Math.abs(CCanvas.rawTouchY - CCanvas.touchY) < 10 && CCanvas.isTouchInside(left, top + 20, 160, 80))
                tapped = (scrollTarget + CCanvas.touchY - top - 20) / cellWidth * columns + (CCanvas.touchX - left - 8) / cellWidth;
            if(tapped != -1)
            {
                // Tapping the cell that is already selected runs the left soft command before the
                // selection is refreshed.
                if(tapped == selectedIndex && leftSoftCommand != null)
                    leftSoftCommand.action.run();
                selectedIndex = tapped;
                if(selectedIndex < 0)
                    selectedIndex = 0;
                if(selectedIndex > visibleItems.size() - 1)
                    selectedIndex = visibleItems.size() - 1;
                refreshSelection();
            }
        }
    }

    public final void requestClose()
    {
        closing = true;
    }

    public final Gear getSelected()
    {
        return (Gear)visibleItems.elementAt(selectedIndex);
    }

    /**
     * Grid geometry and scroll state are static, so every ShopScreen instance shares them.
     */
    private static int rowCount;
    private static int cellWidth;
    public static int cellOffsetX;
    private static int scrollPos;
    private static int scrollVel;
    private static int scrollDelta;
    private static int maxScroll;
    public static int cellOffsetY;
    public static int scrollTarget;
    private static Vector items = new Vector();
    /**
     * Stays 8 until a constructor sets it from screenReady.
     */
    private static int columns = 8;
    private static int savedScroll = 0;
    private static boolean scrollSaved = false;
    /**
     * Read by ShopSellPrompt and ShopSellPrompt2 for the prices; it stays null until a selection
     * is made.
     */
    Gear selected;
    private int selectedIndex;
    private int viewWidth;
    private Vector visibleItems;
    /**
     * Bound used for key wrapping; setItems sets it to the filtered list size.
     */
    private int visibleCount;
    private Bounds nameScroll;
    private Bounds statsScroll;
    private String statsText;
    private String nameText;
    private String priceText;
}
