/*
 * Sends a non-empty input text as a UTF string in a type 54 packet, stores it in
 * ScrollListScreen.statusText and shows the submitted message; empty input does nothing.
 */
package unnamed;

import java.io.IOException;

import leo.game.canvas.CCanvas;

final class SubmitNameAction implements Action {
   SubmitNameAction(RoomScreen room) {}

   @Override
   public final void run() {
      if(!CCanvas.infoScreen.inputField.getText().equals("")) {
         String name = CCanvas.infoScreen.inputField.getText();
         NetworkManager network = NetworkManager.getInstance();
         Packet packet = new Packet((byte)54);

         try {
            packet.writer().writeUTF(name);
         } catch (IOException e) {
            // A write failure is swallowed, so the packet still goes out and the text is still
            // stored.
            ;
         }

         network.socketClient.send(packet);
         packet.cleanup();
         ScrollListScreen.statusText = name;
         CCanvas.showMessage(Strings.nameSubmittedMessage());
      }

   }
}
