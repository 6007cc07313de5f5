/*
 * With no popup open, it marks the owner done; otherwise it closes the popup, zeroes the selected
 * item's level and restores the extra button.
 */
package unnamed;

final class ResetDialogState implements Action {
   private ItemGridScreen2 owner;


   ResetDialogState(ItemGridScreen2 screen) {
      this.owner = screen;
   }

   @Override
   public final void run() {
      if(!this.owner.popupOpen) {
         this.owner.markDone();
      } else {
         this.owner.popupOpen = false;
         this.owner.getSelectedItem().level = 0;
         this.owner.fireCommand = this.owner.extraButton;
      }

   }
}
