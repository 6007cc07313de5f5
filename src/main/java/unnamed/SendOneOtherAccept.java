/*
 * Accept step of SendOneOtherConfirm; it makes the same request as SendOneAccept but with second
 * byte 1 instead of 0.
 */
package unnamed;

final class SendOneOtherAccept implements Action {
   private SendOneOtherConfirm parent;


   SendOneOtherAccept(SendOneOtherConfirm confirm) {
      this.parent = confirm;
   }

   @Override
   public final void run() {
      NetworkManager.getInstance().sendItemRequest((byte)1, (byte)1, this.parent.parent.selectedItem().type);
   }
}
