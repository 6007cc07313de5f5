package unnamed;

import leo.game.canvas.CCanvas;

class ConfirmPowerAction implements Action {
   ConfirmPowerAction() {
   }

   @Override
   public void run() {
      int power;
      try {
         power = Integer.parseInt(CCanvas.infoScreen.inputField.getText());
      } catch (Exception e) {
         power = 30;
      }

      PlayerManager.players[PlayerManager.currentPlayer].force = (byte) power;
      // Charged to that force: with the fire key up, the unit's next input step fires it (a force left
      // uncharged would be dropped there).
      PlayerManager.players[PlayerManager.currentPlayer].state = 3;
      if(PlayerManager.players[PlayerManager.currentPlayer].gunType == 6 || PlayerManager.players[PlayerManager.currentPlayer].gunType == 8) {
         CCanvas.infoScreen.setup("Lực bắn 2", new ConfirmSecondPowerAction(), new CancelSecondPowerAction(), 1);
         CCanvas.infoScreen.inputField.setText(String.valueOf(PlayerManager.players[PlayerManager.currentPlayer].secondForce));
         CCanvas.currentMenu = CCanvas.infoScreen;
      } else {
         CCanvas.clearMenu();
      }

   }
}
