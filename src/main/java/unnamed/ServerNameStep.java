/*
 * First step of the password-change dialog. An empty entry shows a warning; otherwise the text
 * goes into passwords[0] and the info screen is set up with prompts[1] for the next step. The same
 * passwords and prompts arrays are handed on, so later steps fill indices 1 and 2 of the arrays
 * this step started.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ServerNameStep implements Action {
   final BattleState battleState;
   private final String[] passwords;
   private final String[] prompts;

   ServerNameStep(BattleState battleState, String[] passwords, String[] prompts) {
      this.battleState = battleState;
      this.passwords = passwords;
      this.prompts = prompts;
   }

   @Override
   public final void run() {
      if(CCanvas.infoScreen.inputField.getText().equals("")) {
         CCanvas.showOneOption(Strings.needOldPassword(), new ReturnToCanvasAction(this));
      } else {
         this.passwords[0] = CCanvas.infoScreen.inputField.getText();
         CCanvas.infoScreen.setup(this.prompts[1], new ServerNameStep2(this, this.passwords, this.prompts), new StoreCloseAction(this), 2);
         CCanvas.currentMenu = CCanvas.infoScreen;
      }
   }
}
