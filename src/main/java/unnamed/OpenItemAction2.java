/*
 * Leave-room action: a ready player who is not the host gets a refusal message, and anyone else
 * gets a confirmation whose accept runs ResetAfterOpen.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class OpenItemAction2 implements Action {
   final RoomScreen game;


   OpenItemAction2(RoomScreen room) {
      this.game = room;
   }

   @Override
   public final void run() {
      UnitData player = (UnitData)this.game.players.elementAt(this.game.myIndex);
      if(player.ready && player.playerId != this.game.hostId) {
         CCanvas.showMessage(Strings.cannotLeaveMessage());
      } else {
         CCanvas.showConfirm(Strings.leaveRoomConfirmMessage(), new ResetAfterOpen(this));
      }

   }
}
