package unnamed;

final class StateSwitchAction implements Action {
   private ItemGridScreen2 owner;
   private final MenuButton onLeftOnly;
   private final MenuButton onRightOnly;
   private final MenuButton onDefault;


   StateSwitchAction(ItemGridScreen2 screen, MenuButton bothSlotsButton, MenuButton leftSlotButton, MenuButton defaultButton) {
      this.owner = screen;
      this.onLeftOnly = bothSlotsButton;
      this.onRightOnly = leftSlotButton;
      this.onDefault = defaultButton;
   }

   @Override
   public final void run() {
      this.owner.popupOpen = true;
      this.owner.quantity = 1;

      // Opening the popup sets quantity to 1 and resets every item's level and count display.
      for(int i = 0; i < this.owner.items.size(); ++i) {
         ((Gear)this.owner.items.elementAt(i)).level = 0;
         ((Gear)this.owner.items.elementAt(i)).showAsCount = false;
      }

      // A slot value of -1 means empty: with both slots set, the first button is used.
      if(this.owner.selectedItem.amount != -1 && this.owner.selectedItem.count != -1) {
         this.owner.fireCommand = this.onLeftOnly;
      } else if(this.owner.selectedItem.count == -1 && this.owner.selectedItem.amount != -1) {
         this.owner.fireCommand = this.onRightOnly;
      } else {
         this.owner.fireCommand = this.onDefault;
      }

      // The left soft command is cleared while the popup is open.
      this.owner.leftSoftCommand = null;
   }
}
