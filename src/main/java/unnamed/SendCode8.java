/*
 * Action that sends code 8 through the shared NetworkManager.
 */
package unnamed;

final class SendCode8 implements Action {
   SendCode8(RoomScreen room) {}

   @Override
   public final void run() {
      NetworkManager.getInstance().sendCode(8);
   }
}
