/*
 * Action that sends network code 2 through the shared NetworkManager.
 */
package unnamed;

final class SendCode2 implements Action {
   SendCode2(RoomScreen room) {}

   @Override
   public final void run() {
      NetworkManager.getInstance().sendCode(2);
   }
}
