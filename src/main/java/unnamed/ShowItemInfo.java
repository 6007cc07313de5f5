/*
 * Sends a view request for the unit's player id and shows a warning made of the viewing prefix, a
 * space and the unit's name.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ShowItemInfo implements Action {
   private final UnitData item;


   ShowItemInfo(RoomScreen room, UnitData unit) {
      this.item = unit;
   }

   @Override
   public final void run() {
      NetworkManager.getInstance().sendViewItem(this.item.playerId);
      CCanvas.showWarning(Strings.viewingPrefix() + " " + this.item.name);
   }
}
