package unnamed;

final class MenuOptionSecond implements Action {
   private ShowMenuOptions parent;


   MenuOptionSecond(ShowMenuOptions menu) {
      this.parent = menu;
   }

   @Override
   public final void run() {
      // Asks for a new name for the room held by the parent menu action.
      RoomScreen.promptRoomName(this.parent.game);
   }
}
