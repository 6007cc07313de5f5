package unnamed;

import leo.game.canvas.CCanvas;

class ConfirmSecondPowerAction implements Action {
   ConfirmSecondPowerAction() {
   }

   @Override
   public void run() {
      int power;
      try {
         power = Integer.parseInt(CCanvas.infoScreen.panel.getText());
      } catch (Exception e) {
         power = 30;
      }

      PlayerManager.players[PlayerManager.currentPlayer].force2 = (byte) power;
      CCanvas.clearMenu();
   }
}
