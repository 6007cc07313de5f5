/*
 * Last step of the password-change dialog. An empty entry brings up a warning. Otherwise the text
 * is stored in names[2], and only if it equals names[1] are names[0] and names[1] sent in a
 * type-81 packet and success reported; a mismatch shows its own message. The comparison is an
 * exact, case-sensitive equals.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmNameAction implements Action {
   private final String[] names;

   ConfirmNameAction(ServerNameStep2 serverNameStep2, String[] names) {
      this.names = names;
   }

   @Override
   public final void run() {
      if(CCanvas.infoScreen.inputField.getText().equals("")) {
         CCanvas.showOneOption(Strings.needRetypedPassword(), new ReturnToCanvasAction3(this));
      } else {
         this.names[2] = CCanvas.infoScreen.inputField.getText();
         if(this.names[2].equals(this.names[1])) {
            NetworkManager network = NetworkManager.getInstance();
            String first = this.names[0];
            String second = this.names[1];
            Packet packet = new Packet((byte)81);

            // Write errors are ignored, so the packet is sent even if a field failed to write.
            try {
               packet.writer().writeUTF(first);
               packet.writer().writeUTF(second);
            } catch (Exception e) {
               ;
            }

            network.socketClient.send(packet);
            CCanvas.clearMenu();
            CCanvas.showMessage(Strings.passwordChanged());
         } else {
            CCanvas.showMessage(Strings.passwordsDiffer());
         }
      }
   }
}
