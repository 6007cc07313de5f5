/*
 * Shows a confirm with the player's luong balance and coin unit. Confirming runs BuyItemAction,
 * which checks the price before buying.
 */
package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

final class ShowBalanceAction implements Action
{
    ShowBalanceAction(final ItemCarouselScreen screen) {
    }
    
    @Override
    public final void run() {
        CCanvas.showConfirm(Strings.getBalanceLabel() + TerrainMidlet.player.luong + Strings.getCoinUnit(), new BuyItemAction(this));
    }
}
