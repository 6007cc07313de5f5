/*
 * Confirm action for the room's item and kick panels, with the room's scroll offset choosing the
 * branch. At offset 0, the first run opens the selector; a later run writes the list's selected
 * item type into the chosen slot once that item passes its level and count checks. At offset 1, it
 * toggles the kick menu and sends the cursor slot on the closing run.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ItemSelectAction implements Action {
   private RoomScreen game;


   ItemSelectAction(RoomScreen room) {
      this.game = room;
   }

   @Override
   public final void run() {
      BulletType item;
     
      if(RoomScreen.getScrollOffset(this.game) == 0) {
         GameUtil.log("TOI DAY item select= " + this.game.slotValues[this.game.selectedSlot]);
         // A slot value of -1 marks an empty slot, so there is nothing to select from.
         if(this.game.slotValues[this.game.selectedSlot] == -1) {
            CCanvas.showMessage(Strings.noItemMessage());
         } else {
            BuyScreen.updateCounts(this.game.slotValues);
            item = BuyScreen.getItem(RoomScreen.listPanel.selectedIndex);
            GameUtil.log("curr Type= " + item.type + " isPassive= " + item.isSpecial);
            // A special item, or a run while the selector is hidden, only opens the selector.
            if(this.game.showSelector && !item.isSpecial) {
               if(item.level <= 0 && !item.isFlat) {
                  CCanvas.showMessage(Strings.cannotUseMessage());
               } else if(item.phase < item.cost) {
                  this.game.slotValues[this.game.selectedSlot] = item.type;
                  
                  GameUtil.log("item curr= " + this.game.slotValues[this.game.selectedSlot]);
                  this.game.showSelector = false;
                  RoomScreen.onMenuClosed(this.game);
               } else {
                  CCanvas.showMessage(Strings.itemLimitPrefix() + item.cost + Strings.itemLimitSuffix());
               }
            } else {
               this.game.showSelector = true;
            }
         }
      } else if(RoomScreen.getScrollOffset(this.game) == 1) {
         if(this.game.showKickMenu) {
            CCanvas.showWarning(Strings.sentMessage());
            this.game.showKickMenu = false;
            // Cursor 3 is sent only when item 11 has a nonzero level; any other cursor is always
            // sent.
            if(this.game.cursorIndex != 3 || BuyScreen.getItem(11).level != 0) {
               NetworkManager.getInstance().sendUseSlot((byte)this.game.cursorIndex);
            }
         } else {
            this.game.showKickMenu = true;
            // Opens the kick menu at a position offset from the panel, 45 left and 22 up.
            RoomScreen.handleSlotTouch(this.game, this.game.panelX - 45, this.game.panelY - 22);
         }
      }

   }
}
