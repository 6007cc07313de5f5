/*
 * Action that sends network code 6 via the NetworkManager instance.
 */
package unnamed;

final class SendCode6 implements Action {
   SendCode6(RoomScreen room) {}

   @Override
   public final void run() {
      NetworkManager.getInstance().sendCode(6);
   }
}
