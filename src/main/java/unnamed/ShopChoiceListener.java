package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

/**
 * Replaces the shared scroll menu with exactly the two given buttons, first then second.
 */
final class ShopChoiceListener implements Action
{

    ShopChoiceListener(ShopScreen shopscreen, MenuButton button, MenuButton button1)
    {
        super();
        first = button;
        second = button1;
    }

    @Override
    public final void run()
    {
        Vector vector = new Vector();
        vector.addElement(first);
        vector.addElement(second);
        CCanvas.scrollMenu.setItems(vector, 2);
    }

    private final MenuButton first;
    private final MenuButton second;
}
