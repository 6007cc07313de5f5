/*
 * Steps the shared static map index back one per run; at 0 it wraps to the room's defaultMode
 * minus 1, cast to a byte.
 */
package unnamed;

final class DecrementSelection implements Action {
   private RoomScreen game;


   DecrementSelection(RoomScreen room) {
      this.game = room;
   }

   @Override
   public final void run() {
      if(RoomScreen.mapIndex > 0) {
         --RoomScreen.mapIndex;
      } else {
         RoomScreen.mapIndex = (byte)(this.game.defaultMode - 1);
      }

   }
}
