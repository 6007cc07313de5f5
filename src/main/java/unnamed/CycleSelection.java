package unnamed;

final class CycleSelection implements Action {
   private RoomScreen game;


   CycleSelection(RoomScreen room) {
      this.game = room;
   }

   @Override
   public final void run() {
      // Each run closes exactly one layer: the selector, the popup or the kick menu, the first one
      // shown; with none shown, it moves to the next map.
      if(this.game.showSelector) {
         this.game.showSelector = false;
      } else if(this.game.showPopup) {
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
