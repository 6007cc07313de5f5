/*
 * Opens a confirm dialog showing the player's xu amount between two text pieces. Confirming runs a
 * PurchaseResultAction.
 */
package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

final class ConfirmPurchaseAction implements Action {
   ConfirmPurchaseAction(ItemCarouselScreen screen) {
   }

   public final void run() {
      CCanvas.showConfirm(Strings.confirmBuyPrefix() + TerrainMidlet.player.xu + Strings.currencySuffix(), new PurchaseResultAction(this));
   }
}
