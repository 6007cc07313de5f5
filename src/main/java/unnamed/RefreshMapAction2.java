/*
 * Asks RoomScreen to prompt for a room password for the ShowMenuOptions' game.
 */
package unnamed;

final class RefreshMapAction2 implements Action {
   private ShowMenuOptions options;

   RefreshMapAction2(ShowMenuOptions showMenuOptions) {
      this.options = showMenuOptions;
   }

   @Override
   public final void run() {
      RoomScreen.promptRoomPassword(this.options.game);
   }
}
