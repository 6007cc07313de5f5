/*
 * Shows a send confirmation; accepting runs SendOneAccept, which reaches the list screen through
 * this action's parent field.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SendOneConfirm implements Action {
   final ItemListScreen parent;


   SendOneConfirm(ItemListScreen screen) {
      this.parent = screen;
   }

   @Override
   public final void run() {
      CCanvas.showConfirm(Strings.confirmSend(), new SendOneAccept(this));
   }
}
