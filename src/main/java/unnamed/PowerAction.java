/*
 * Opens the force dialog prefilled with the current player's force and wires ConfirmPowerAction
 * and CancelPowerAction to it.
 */
package unnamed;

import leo.game.canvas.CCanvas;

class PowerAction implements Action {
   PowerAction() {
   }

   @Override
   public final void run() {
      CCanvas.infoScreen.setup("Lực bắn", new ConfirmPowerAction(), new CancelPowerAction(), 1);
      CCanvas.infoScreen.inputField.setText(String.valueOf(PlayerManager.players[PlayerManager.currentPlayer].force));
      CCanvas.currentMenu = CCanvas.infoScreen;
   }
}
