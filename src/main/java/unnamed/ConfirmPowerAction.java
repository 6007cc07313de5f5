package unnamed;

import leo.game.canvas.CCanvas;

class ConfirmPowerAction implements Action {
   ConfirmPowerAction() {
   }

   @Override
   public void run() {
      int power;
      try {
         power = Integer.parseInt(CCanvas.infoScreen.panel.getText());
      } catch (Exception e) {
         power = 30;
      }

      ((Unit)PlayerManager.players[PlayerManager.currentPlayer]).force = (byte) power;
      if(PlayerManager.players[PlayerManager.currentPlayer].gunType == 6 || PlayerManager.players[PlayerManager.currentPlayer].gunType == 8) {
         CCanvas.infoScreen.setup("Lực bắn 2", new ConfirmSecondPowerAction(), new CancelSecondPowerAction(), 1);
         CCanvas.infoScreen.panel.setText(String.valueOf(((Unit)PlayerManager.players[PlayerManager.currentPlayer]).force2));
         CCanvas.currentMenu = CCanvas.infoScreen;
      } else {
         CCanvas.clearMenu();
      }

   }
}
