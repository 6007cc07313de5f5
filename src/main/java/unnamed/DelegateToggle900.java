package unnamed;

final class DelegateToggle900 implements Action {
   private RoomScreen game;


   DelegateToggle900(RoomScreen room) {
      this.game = room;
   }

   @Override
   public final void run() {
      // Forwards to RoomScreen.openFriends with the room given at construction.
      RoomScreen.openFriends(this.game);
   }
}
