package unnamed;

final class MenuOptionSecond implements Action {
   private ShowMenuOptions parent;


   MenuOptionSecond(ShowMenuOptions menu) {
      this.parent = menu;
   }

   @Override
   public final void run() {
      // Resets the cursor of the room held by the parent menu action.
      RoomScreen.showConfirmPopup(this.parent.game);
   }
}
