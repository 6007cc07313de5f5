/*
 * Accept action of the luong price prompt: it shows a success message and sends a shop request
 * with the selected gear's value cast to short and a final flag of 1, where the xu path sends 0.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ShopSellDone2 implements Action
{

    ShopSellDone2(ShopSellPrompt2 pricePrompt)
    {
        super();
        prompt = pricePrompt;
    }

    @Override
    public final void run()
    {
        CCanvas.showMessage(Strings.successMessage());
        NetworkManager.getInstance().sendShopRequest((byte)0, null, (short)prompt.screen.getSelected().value, (byte)1);
    }

    private ShopSellPrompt2 prompt;
}
