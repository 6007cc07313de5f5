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
        // Shows count as the xu price. Confirming runs ShopSellDone, which sends the request.
        CCanvas.showOneOption((new StringBuilder(String.valueOf(Strings.buyPrefix()))).append(screen.selected.count).append(Strings.xuUnit()).toString(), new ShopSellDone(this));
    }

    final ShopScreen screen;
}
