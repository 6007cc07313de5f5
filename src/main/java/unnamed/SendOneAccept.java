/*
 * Accept step of SendOneConfirm that requests item action 1 with flag 0 for the list screen's
 * selected item type.
 */
package unnamed;

final class SendOneAccept implements Action {
   private SendOneConfirm parent;


   SendOneAccept(SendOneConfirm confirm) {
      this.parent = confirm;
   }

   @Override
   public final void run() {
      NetworkManager.getInstance().sendItemRequest((byte)1, (byte)0, this.parent.parent.selectedItem().type);
   }
}
