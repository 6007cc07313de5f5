/*
 * Opens a two-entry scroll menu holding the xu and luong buttons passed to the constructor; the
 * shop screen argument is not stored. ShopScreen.rebuildButtons creates it with its xu and luong
 * buttons.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

final class ShopChoiceListener implements Action
{

    ShopChoiceListener(ShopScreen shopscreen, MenuButton firstButton, MenuButton secondButton)
    {
        super();
        first = firstButton;
        second = secondButton;
    }

    @Override
    public final void run()
    {
        Vector buttons = new Vector();
        buttons.addElement(first);
        buttons.addElement(second);
        CCanvas.scrollMenu.setItems(buttons, 2);
    }

    private final MenuButton first;
    private final MenuButton second;
}
