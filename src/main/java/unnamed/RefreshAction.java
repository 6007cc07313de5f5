/*
 * Action that starts the battle through the room given at construction.
 */
package unnamed;

final class RefreshAction implements Action {
   private RoomScreen game;


   RefreshAction(RoomScreen room) {
      this.game = room;
   }

   @Override
   public final void run() {
      this.game.startBattle();
   }
}
