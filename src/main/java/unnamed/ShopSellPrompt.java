/*
 * Shows a one-option prompt with the selected gear's count followed by the xu unit, and accepting
 * it runs ShopSellDone. It reads screen.selected, so a gear must already be selected.
 */
package unnamed;

import leo.game.canvas.CCanvas;

// Asks to confirm the xu price
final class ShopSellPrompt implements Action
{

    ShopSellPrompt(ShopScreen shopscreen)
    {
        super();
        screen = shopscreen;
    }

    @Override
    public final void run()
    {
        CCanvas.showOneOption(Strings.buyPrefix() + screen.selected.count + Strings.xuUnit(), new ShopSellDone(this));
    }

    final ShopScreen screen;
}
