/*
 * Runs showTeamSizeMenu on the game held by the given ShowMenuOptions.
 */
package unnamed;

final class RefreshMapAction implements Action {
   private ShowMenuOptions options;

   RefreshMapAction(ShowMenuOptions showMenuOptions) {
      this.options = showMenuOptions;
   }

   @Override
   public final void run() {
      this.options.game.showTeamSizeMenu();
   }
}
