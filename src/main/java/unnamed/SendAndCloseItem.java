/*
 * Sends an unequip request for the unit's player id, then shows the sent warning without waiting
 * for a reply.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SendAndCloseItem implements Action {
   private final UnitData item;


   SendAndCloseItem(RoomScreen room, UnitData unit) {
      this.item = unit;
   }

   @Override
   public final void run() {
      NetworkManager.getInstance().sendUnequip(this.item.playerId);
      CCanvas.showWarning(Strings.sentMessage());
   }
}
