/*
 * Sends a type 11 packet carrying the unit's player id, unless the unit is ready, in which case
 * only a refusal message is shown.
 */
package unnamed;

import java.io.IOException;

import leo.game.canvas.CCanvas;

final class KickPlayerAction implements Action {
   private final UnitData item;


   KickPlayerAction(RoomScreen room, UnitData unit) {
      this.item = unit;
   }

   @Override
   public final void run() {
      if(this.item.ready) {
         CCanvas.showMessage(Strings.cannotKickMessage());
      } else {
         int playerId = this.item.playerId;
         NetworkManager network = NetworkManager.getInstance();
         Packet packet = new Packet((byte)11);

         try {
            packet.writer().writeInt(playerId);
         } catch (IOException e) {
            // A write failure is ignored, and the packet is still sent.
            ;
         }
         network.socketClient.send(packet);
         // The packet is cleaned up only after it has been handed to the socket.
         packet.cleanup();
         GameUtil.log("SendM Kick: ID" + playerId);
      }

   }
}
