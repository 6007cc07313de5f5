/*
 * Shows the same send confirmation as SendOneConfirm, but accepting runs SendOneOtherAccept, so
 * the request carries byte 1.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SendOneOtherConfirm implements Action {
   final ItemListScreen parent;


   SendOneOtherConfirm(ItemListScreen screen) {
      this.parent = screen;
   }

   @Override
   public final void run() {
      CCanvas.showConfirm(Strings.confirmSend(), new SendOneOtherAccept(this));
   }
}
