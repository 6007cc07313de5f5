/*
 * Shows a one-option prompt with the selected gear's amount followed by the luong unit, and
 * accepting it runs ShopSellDone2. It reads screen.selected, so a gear must already be selected.
 */
package unnamed;

import leo.game.canvas.CCanvas;

// Asks to confirm the luong price
final class ShopSellPrompt2 implements Action
{

    ShopSellPrompt2(ShopScreen shopscreen)
    {
        super();
        screen = shopscreen;
    }

    @Override
    public final void run()
    {
        CCanvas.showOneOption(Strings.buyPrefix() + screen.selected.amount + Strings.luongUnit(), new ShopSellDone2(this));
    }

    final ShopScreen screen;
}
