/*
 * Parses the info screen's input as a level. When the level is between 0 and the configured
 * maximum inclusive, it sends the level as an int in a type 19 packet and then clears every
 * player's ready flag in the room.
 */
package unnamed;

import java.io.IOException;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

final class SetLevelAction implements Action {
   private RoomScreen game;


   SetLevelAction(RoomScreen room) {
      this.game = room;
   }

   @Override
   public final void run() {
      try {
         int level = Integer.parseInt(CCanvas.infoScreen.inputField.getText());
         // A negative value does nothing and leaves the menu open, and any parse failure, such as
         // empty or non-numeric input, is swallowed by the outer catch.
         if(level >= 0) {
            CCanvas.clearMenu();
            // Above the maximum, for example 12 with a maximum of 10, only the limit message is
            // shown, after the menu has been cleared.
            if(level > TerrainMidlet.config.maxLevel) {
               CCanvas.showMessage(Strings.maxLevelPrefix() + TerrainMidlet.config.maxLevel);
            } else {
               NetworkManager network = NetworkManager.getInstance();
               Packet packet = new Packet((byte)19);

               try {
                  packet.writer().writeInt(level);
               } catch (IOException e) {
                  ;
               }

               network.socketClient.send(packet);
               packet.cleanup();
               for(int i = 0; i < this.game.players.size(); ++i) {
                  ((UnitData)this.game.players.elementAt(i)).ready = false;
               }
            }
         }
      } catch (Exception e) {
         ;
      }

   }
}
