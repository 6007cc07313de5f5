/*
 * Menu entry action that runs promptBet on the room held by the parent ShowMenuOptions.
 */
package unnamed;

final class MenuOptionTop implements Action {
   private ShowMenuOptions parent;


   MenuOptionTop(ShowMenuOptions menu) {
      this.parent = menu;
   }

   @Override
   public final void run() {
      this.parent.game.promptBet();
   }
}
