/*
 * Action that sends code 4 through the NetworkManager singleton.
 */
package unnamed;

final class SendCode4 implements Action {
   SendCode4(RoomScreen room) {}

   @Override
   public final void run() {
      NetworkManager.getInstance().sendCode(4);
   }
}
