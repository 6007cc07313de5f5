/*
 * Opens the owner's popup with quantity 1, resets every item's level and count display, then
 * chooses the fire button from which of the selected item's two prices are set.
 */
package unnamed;

final class StateSwitchAction implements Action {
   private ItemGridScreen2 owner;
   private final MenuButton bothPricesButton;
   private final MenuButton luongOnlyButton;
   private final MenuButton defaultButton;


   StateSwitchAction(ItemGridScreen2 screen, MenuButton bothPricesButton, MenuButton luongOnlyButton, MenuButton defaultButton) {
      this.owner = screen;
      this.bothPricesButton = bothPricesButton;
      this.luongOnlyButton = luongOnlyButton;
      this.defaultButton = defaultButton;
   }

   @Override
   public final void run() {
      this.owner.popupOpen = true;
      this.owner.quantity = 1;

      // Every item in the owner's list is reset, not only the selected one.
      for(int i = 0; i < this.owner.items.size(); ++i) {
         ((Gear)this.owner.items.elementAt(i)).level = 0;
         ((Gear)this.owner.items.elementAt(i)).showAsCount = false;
      }

      // A price of -1 means none: with both prices set, the first button is used.
      if(this.owner.selectedItem.amount != -1 && this.owner.selectedItem.count != -1) {
         this.owner.fireCommand = this.bothPricesButton;
      } else if(this.owner.selectedItem.count == -1 && this.owner.selectedItem.amount != -1) {
         // Only the amount set (count -1) gives the second button; for example, both at -1, or
         // count set with amount -1, falls through to the default button.
         this.owner.fireCommand = this.luongOnlyButton;
      } else {
         this.owner.fireCommand = this.defaultButton;
      }

      // The left soft command is cleared on every run, after the fire command is chosen.
      this.owner.leftSoftCommand = null;
   }
}
