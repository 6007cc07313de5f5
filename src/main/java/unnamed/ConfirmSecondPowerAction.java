/*
 * Sets the current player's second force from the dialog, using 30 when parsing fails, then closes
 * the menu.
 */
package unnamed;

import leo.game.canvas.CCanvas;

class ConfirmSecondPowerAction implements Action {
   ConfirmSecondPowerAction() {
   }

   @Override
   public void run() {
      int power;
      try {
         power = Integer.parseInt(CCanvas.infoScreen.inputField.getText());
      } catch (Exception e) {
         power = 30;
      }

      // The byte cast wraps values above 127, so typing 200 stores -56.
      PlayerManager.players[PlayerManager.currentPlayer].secondForce = (byte) power;
      CCanvas.clearMenu();
   }
}
