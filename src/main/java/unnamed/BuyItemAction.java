package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

final class BuyItemAction implements Action
{
    BuyItemAction(final ShowBalanceAction parent) {
    }
    
    @Override
    public final void run() {
        // Luong must be at least the selected entry's luong price (luongPrices); the item index
        // sent is offset by previewCount.
        if (TerrainMidlet.player.luong >= ItemCarouselScreen.luongPrices[ItemCarouselScreen.selected]) {
            NetworkManager.getInstance().sendBuyItem((byte)(ItemCarouselScreen.selected - ItemCarouselScreen.previewCount), (byte)1);
            CCanvas.showPrompt(Strings.getBuySuccessText());
            return;
        }
        CCanvas.showMessage(Strings.getNotEnoughText());
    }
}
