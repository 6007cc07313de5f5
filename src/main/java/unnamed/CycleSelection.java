package unnamed;

final class CycleSelection implements Action {
   private RoomScreen game;


   CycleSelection(RoomScreen room) {
      this.game = room;
   }

   @Override
   public final void run() {
      // Each run closes exactly one layer: the selector when it is shown, otherwise the popup.
      if(this.game.showSelector) {
         this.game.showSelector = false;
      } else if(!this.game.showSelector) {
         this.game.showPopup = false;
      } else if(this.game.showKickMenu) {
         this.game.showKickMenu = false;
      } else if(RoomScreen.mapIndex < this.game.defaultMode - 1) {
         ++RoomScreen.mapIndex;
      } else {
         RoomScreen.mapIndex = 0;
      }

   }
}
