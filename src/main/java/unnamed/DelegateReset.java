package unnamed;

final class DelegateReset implements Action {
   private RoomScreen game;


   DelegateReset(RoomScreen room) {
      this.game = room;
   }

   @Override
   public final void run() {
      // Delegates to RoomScreen.showRoomMenu for the room given at construction.
      RoomScreen.showRoomMenu(this.game);
   }
}
