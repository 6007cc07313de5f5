/*
 * Runs after the purchase is confirmed. If the player's xu is at least the selected item's price,
 * it sends a buy request with option 0 and shows a prompt; otherwise it shows a not-enough-coins
 * message.
 */
package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

final class PurchaseResultAction implements Action {
   PurchaseResultAction(ConfirmPurchaseAction confirmAction) {
   }

   public final void run() {
      if (TerrainMidlet.player.xu >= ItemCarouselScreen.prices[ItemCarouselScreen.selected]) {
         NetworkManager network = NetworkManager.getInstance();
         // The id is offset by previewCount and cast to byte. For example, selected 5 sends 2 and
         // selected 0 sends -3.
         byte itemId = (byte)(ItemCarouselScreen.selected - ItemCarouselScreen.previewCount);
         byte option = 0;
         network.sendBuyItem(itemId, option);
         CCanvas.showPrompt(Strings.purchaseSentText());
      } else {
         CCanvas.showMessage(Strings.notEnoughCoinsText());
      }
   }
}
