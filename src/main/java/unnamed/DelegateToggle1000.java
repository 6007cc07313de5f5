package unnamed;

final class DelegateToggle1000 implements Action {
   private RoomScreen game;


   DelegateToggle1000(RoomScreen room) {
      this.game = room;
   }

   @Override
   public final void run() {
      // Forwards to RoomScreen.requestExit with the room given at construction.
      RoomScreen.requestExit(this.game);
   }
}
