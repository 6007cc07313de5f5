/*
 * Sends the info screen's input text as a UTF string in a type 18 packet, then shows the name-sent
 * message; empty text is sent as well.
 */
package unnamed;

import java.io.IOException;

import leo.game.canvas.CCanvas;

final class SendNameAction implements Action {
   SendNameAction(RoomScreen room) {}

   @Override
   public final void run() {
      NetworkManager network = NetworkManager.getInstance();
      String name = CCanvas.infoScreen.inputField.getText();
      Packet packet = new Packet((byte)18);

      try {
         packet.writer().writeUTF(name);
      } catch (IOException e) {
         // A write failure is swallowed, and the packet is sent regardless.
         ;
      }
      network.socketClient.send(packet);
      packet.cleanup();
      CCanvas.showMessage(Strings.nameSentMessage());
   }
}
