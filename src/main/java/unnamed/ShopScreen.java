package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

/**
 * Gear shop grid. Only items whose category equals the player's characterType are shown, and the
 * selected one drives the three text lines and the buy buttons.
 */
public final class ShopScreen extends TransitionScreen
{

    public ShopScreen()
    {
        centerX = CCanvas.screenWidth;
        visibleItems = new Vector();
        // Starting value is the icon sheet's height in 16-pixel rows. setItems replaces it with
        // the filtered item count.
        visibleCount = GameScene.itemImage.getHeight() / 16;
        nameScroll = new Bounds(0, 1);
        priceScroll = new Bounds(0, 1);
        nameText = "";
        levelText = "";
        priceText = "";
        rightSoftCommand = new MenuButton(Strings.backLabel(), new ShopCloseListener(this));
        // The panel is 170 pixels wide, so subtracting 85 from the horizontal centre centres it.
        offsetX = CCanvas.screenWidth / 2 - 85;
        panelY = (CCanvas.screenHeight - Screen.bottomBarHeight) / 2 - 75;
        itemCount = 180;
        padding = 5;
        title = Strings.shopTitle();
        updateLayout();
        // The screenReady layout uses 4 columns of 40-pixel cells with an inset. Otherwise there
        // are 8 columns of 20-pixel cells. columns is static, so every instance shares it.
        if(CCanvas.screenReady)
        {
            columns = 4;
            cellOffsetX = 9;
            offsetY = 5;
            cellWidth = 40;
        } else
        {
            columns = 8;
            cellOffsetX = 0;
            offsetY = 0;
            cellWidth = 20;
        }
    }

    /**
     * A price of -1 means that currency is not offered. With no selection, or with no luong price,
     * only the xu button is used. With only a luong price (count -1, amount set), only the luong
     * button is used. With both prices, both buttons are used.
     */
    private void rebuildButtons()
    {
        MenuButton button = new MenuButton(GameUtil.buyXuButton, new ShopSellPrompt(this), menuY, bottomBarY);
        MenuButton button1 = new MenuButton(GameUtil.buyLuongButton, new ShopSellPrompt2(this), menuX, bottomBarY);
        new MenuButton(Strings.backLabel(), new ShopChoiceListener(this, button, button1), leftTabX, bottomBarY);
        if(selected == null)
        {
            buttons[0] = button;
            buttons[1] = null;
        } else
        if(selected.amount == -1 || selected.count == -1)
        {
            if(selected.count == -1 && selected.amount != -1)
            {
                buttons[0] = button1;
                buttons[1] = null;
            } else
            {
                buttons[0] = button;
                buttons[1] = null;
            }
        } else
        {
            buttons[0] = button;
            buttons[1] = button1;
        }
    }

    /**
     * An empty list is a no-op that keeps the old selection and texts. Otherwise selectedIndex is
     * pulled back to the last visible item.
     */
    private void refreshSelection()
    {
        if(visibleItems.size() > 0)
        {
            if(selectedIndex >= visibleItems.size())
                selectedIndex = visibleItems.size() - 1;
            selected = (Gear)visibleItems.elementAt(selectedIndex);
            nameText = selected.buildDescText();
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
            levelText = (new StringBuilder(String.valueOf(selected.text))).append(" (lvl ").append(selected.rarity).append(")").toString();
            // The luong part gets a leading "-" only when an xu price exists. Example: count 100,
            // amount 5, expiryDays 7 gives "100"+xu, then "-5"+luong, then "(7"+day+")".
            String s = (new StringBuilder(String.valueOf(selected.count == -1 ? "" : "-"))).append(selected.amount).append(Strings.luongUnit()).toString();
            if(selected.amount == -1)
                s = "";
            String s1 = (new StringBuilder(String.valueOf(selected.count))).append(Strings.xuUnit()).toString();
            if(selected.count == -1)
                s1 = "";
            String s2 = selected.expiryDays < 0 ? "" : (new StringBuilder("(")).append((int)selected.expiryDays).append(Strings.dayUnit()).append(")").toString();
            priceText = (new StringBuilder(String.valueOf(Strings.priceLabel()))).append(": ").append(s1).append(s).append(s2).toString();
            rebuildButtons();
            // Marquee offsets restart at 0 so the new text begins at its left edge.
            nameScroll.x = 0;
            priceScroll.x = 0;
        }
    }

    @Override
    public final void animate()
    {
        super.animate();
        // Eases scrollPos toward scrollTarget
        if(scrollPos != scrollTarget)
        {
            // Each frame moves about a quarter of the remaining distance, and the low 4 bits of
            // scrollVel carry the fraction. Example: pos 0, target 40 gives delta 160, vel 160,
            // pos 10, vel 0.
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollVel += scrollDelta;
            scrollPos += scrollVel >> 4;
            scrollVel &= 0xf;
        }
        // The clamp runs every frame. When maxScroll is negative (one row gives 40-70 = -30), the
        // later lower clamp leaves 0.
        if(scrollPos > maxScroll)
            scrollPos = maxScroll;
        if(scrollPos < 0)
            scrollPos = 0;
    }

    @Override
    public final void setScreen(Screen screen)
    {
        super.setScreen(screen);
        // Buttons are rebuilt before refreshSelection because refreshSelection does nothing on an
        // empty list.
        scrollTarget = 0;
        rebuildButtons();
        refreshSelection();
    }

    @Override
    public final void paint(GfxCanvas g)
    {
        super.paint(g);
        g.setColor(0xff3a7ab8);
        g.fillRoundRect(centerX / 2 - 85, panelY + 23, 170, 78, 6, 6);
        int i = centerX / 2 - 78;
        int j = panelY + 29;
        Vector vector = visibleItems;
        int k = selectedIndex;
        // Clipped to the grid box so that rows shifted by -scrollPos are cut off.
        GfxCanvas.setClip(i - 2, j - 2, 170, 72);
        g.translate(0, -scrollPos);
        g.setColor(0xffffdb49);
        int l = 0;
        int i1 = 0;
        for(int j1 = 0; j1 < vector.size(); j1++)
        {
            Gear gear = (Gear)vector.elementAt(j1);
            // Cell origin is column and row times cellWidth, plus the insets. Example with 4
            // columns: item 5 is row 1, column 1.
            int k1 = cellWidth * i1 + i;
            k1 += cellOffsetX;
            int l1 = cellWidth * l + j;
            l1 += offsetY;
            // The 40x40 highlight starts 12 pixels up and left of the 16-pixel icon.
            if(j1 == k)
                g.fillRect(k1 - 12, l1 - 12, 40, 40);
            if(gear.showAsCount)
            {
                g.setColor(0xff55a4f2);
                g.fillRoundRect(k1, l1, 16, 16, 3, 3);
            }
            gear.draw(g, k1, l1);
            i1++;
            if(i1 == columns)
            {
                i1 = 0;
                l++;
            }
        }

        // Restores a large clip and undoes whatever translation is current.
        GfxCanvas.setClip(0, 0, 1000, 1000);
        g.translate(0, -g.getOffsetY());
        int k2 = centerX / 2 - 85;
        int l2 = panelY + 103;
        UnitData player = TerrainMidlet.player;
        int i3 = 0;
        int j3 = 0;
        String s = (new StringBuilder(String.valueOf(Strings.moneyLabel()))).append(": ").append(player.xu).append(Strings.xuUnit()).append("-").append(player.luong).append(Strings.luongUnit()).toString();
        // Text wider than 165 swings by its overflow beyond 160. The levelText width drives
        // nameScroll and the nameText width drives priceScroll, and each offset is applied to the
        // line of the same text.
        int k3 = TextStyle.headerStyle.measureWidth(levelText);
        if(k3 > 165)
        {
            GameUtil.swing(nameScroll, k3 - 160);
            i3 = nameScroll.x;
        }
        int l3 = TextStyle.headerStyle.measureWidth(nameText);
        if(l3 > 165)
        {
            GameUtil.swing(priceScroll, l3 - 160);
            j3 = priceScroll.x;
        }
        TextStyle.headerStyle.drawText(g, s, centerX / 2, l2 - 1, 2);
        g.setColor(0xff24496d);
        g.fillRoundRect(k2 - 10, l2 + 14, 190, 16, 6, 6);
        g.fillRoundRect(k2 - 10, l2 + 34, 190, 16, 6, 6);
        g.fillRoundRect(k2 - 10, l2 + 54, 190, 16, 6, 6);
        // Each line is clipped to a 175-wide box, and itemCount serves as the clip height.
        GfxCanvas.setClip(k2 - 4, l2, 175, itemCount);
        TextStyle.successStyle.drawText(g, levelText, k2 - 4 + i3, l2 + 15, 0);
        GfxCanvas.setClip(k2 - 4, l2, 175, itemCount);
        TextStyle.warningStyle.drawText(g, priceText, k2 - 4, l2 + 35, 0);
        GfxCanvas.setClip(k2 - 4, l2, 175, itemCount);
        TextStyle.warningStyle.drawText(g, nameText, k2 - 4 + j3, l2 + 55, 0);
        paintContent(g);
    }

    /**
     * Precondition: pass a different Vector each time, because the held one is emptied first. At
     * least one item must match characterType, or elementAt(0) throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setItems(Vector vector)
    {
        selectedIndex = 0;
        items.removeAllElements();
        items = vector;
        visibleItems.removeAllElements();
        for(int i = 0; i < items.size(); i++)
        {
            Gear gear = (Gear)items.elementAt(i);
            if(gear.category == TerrainMidlet.player.characterType)
                visibleItems.addElement(gear);
        }

        visibleCount = visibleItems.size();
        // Example with 4 columns: 10 items gives 2, and 2 % 4 != 0 makes it 3. 16 items gives 4
        // with no increment.
        pageCount = visibleItems.size() / columns;
        if(pageCount % columns != 0 || pageCount == visibleItems.size() / columns && visibleItems.size() % columns != 0)
            pageCount++;
        // Example: 3 rows of 40 gives 120 - 70 = 50.
        maxScroll = pageCount * cellWidth - 40 - 30;
        selected = (Gear)visibleItems.elementAt(selectedIndex);
        nameText = selected.buildDescText();
        levelText = selected.text;
        // This fixed xu-and-days format lasts until refreshSelection rebuilds priceText.
        priceText = (new StringBuilder("Gi\341: ")).append(selected.count).append(Strings.xuUnit()).append("(").append((int)selected.expiryDays).append("ng\340y)").toString();
    }

    @Override
    public final void update()
    {
        super.update();
        // Left and right wrap around the whole list. Down and up move one row and stop at the
        // ends. Each key is consumed by clearing its flag.
        if(keysPressed[4])
        {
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
        // is capped at (pageCount-1)*40 whatever cellWidth is.
        if(CCanvas.touchDown)
        {
            int i = pageCount;
            if(!scrollSaved)
            {
                savedScroll = scrollPos;
                scrollSaved = true;
            }
            scrollTarget = savedScroll + (CCanvas.rawTouchY - CCanvas.touchY);
            if(scrollTarget < 0)
                scrollTarget = 0;
            if(scrollTarget > i * 40 - 40)
                scrollTarget = i * 40 - 40;
        }
        if(CCanvas.touchUp)
        {
            int j = offsetX;
            int k = panelY;
            scrollSaved = false;
            int i1 = -1;
            // A tap (under 10 px of movement) inside the 160x80 box maps to row*columns+column,
            // with an 8 px column inset. Example: cellWidth 40, scroll 0, y 45 and x 85 past the
            // origin gives 1*4+2 = 6.
            if(Math.abs(CCanvas.rawTouchY - CCanvas.touchY) < 10 && CCanvas.isTouchInside(j, k + 20, 160, 80))
                i1 = (scrollTarget + CCanvas.touchY - k - 20) / cellWidth * columns + (CCanvas.touchX - j - 8) / cellWidth;
            if(i1 != -1)
            {
                // Tapping the already-selected item runs the left soft command.
                if(i1 == selectedIndex && leftSoftCommand != null)
                    leftSoftCommand.action.run();
                selectedIndex = i1;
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

    /**
     * Throws if visibleItems is empty.
     */
    public final Gear getSelected()
    {
        return (Gear)visibleItems.elementAt(selectedIndex);
    }

    /**
     * All of these are static, so they persist across shop instances.
     */
    private static int pageCount;
    private static int cellWidth;
    public static int cellOffsetX;
    private static int scrollPos;
    private static int scrollVel;
    private static int scrollDelta;
    private static int maxScroll;
    public static int offsetY;
    public static int scrollTarget;
    private static Vector items = new Vector();
    private static int columns = 8;
    private static int savedScroll = 0;
    private static boolean scrollSaved = false;
    Gear selected;
    private int selectedIndex;
    private int centerX;
    private Vector visibleItems;
    private int visibleCount;
    private Bounds nameScroll;
    private Bounds priceScroll;
    private String nameText;
    private String levelText;
    private String priceText;
}
