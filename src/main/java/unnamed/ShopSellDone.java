/*
 * Accept action of the xu price prompt: it shows a success message and sends a shop request with
 * the selected gear's value cast to short and a final flag of 0. ShopSellDone2 sends flag 1.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ShopSellDone implements Action
{

    ShopSellDone(ShopSellPrompt pricePrompt)
    {
        super();
        prompt = pricePrompt;
    }

    @Override
    public final void run()
    {
        CCanvas.showMessage(Strings.successMessage());
        NetworkManager.getInstance().sendShopRequest((byte)0, null, (short)prompt.screen.getSelected().value, (byte)0);
    }

    private ShopSellPrompt prompt;
}
