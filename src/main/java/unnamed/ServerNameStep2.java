/*
 * Second step of the password-change dialog. An empty entry shows a warning; otherwise the text
 * goes into passwords[1] and the info screen is set up with prompts[2] and ConfirmNameAction.
 * Unlike the first step, it reconfigures the screen in place without assigning currentMenu.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ServerNameStep2 implements Action {
   final ServerNameStep previousStep;
   private final String[] passwords;
   private final String[] prompts;

   ServerNameStep2(ServerNameStep serverNameStep, String[] passwords, String[] prompts) {
      this.previousStep = serverNameStep;
      this.passwords = passwords;
      this.prompts = prompts;
   }

   @Override
   public final void run() {
      if(CCanvas.infoScreen.inputField.getText().equals("")) {
         CCanvas.showOneOption(Strings.needNewPassword(), new ReturnToCanvasAction2(this));
      } else {
         this.passwords[1] = CCanvas.infoScreen.inputField.getText();
         CCanvas.infoScreen.setup(this.prompts[2], new ConfirmNameAction(this, this.passwords), new BagCloseAction(this), 2);
      }
   }
}
