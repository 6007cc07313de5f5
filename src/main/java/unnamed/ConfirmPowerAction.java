package unnamed;

import leo.game.canvas.CCanvas;

class ConfirmPowerAction implements Action {
   ConfirmPowerAction() {
   }

   @Override
   public void run() {
      int power;
      try {
         power = Integer.parseInt(CCanvas.inputScreen.textField.getText());
      } catch (Exception e) {
         power = 30;
      }

      ((Unit)PlayerManager.players[GameScene.currentPlayerIndex]).power = power;
      if(PlayerManager.players[GameScene.currentPlayerIndex].gunType == 6 || PlayerManager.players[GameScene.currentPlayerIndex].gunType == 8) {
         CCanvas.inputScreen.showInput("Lực bắn 2", new ConfirmSecondPowerAction(), new CancelSecondPowerAction(), 1);
         CCanvas.inputScreen.textField.setText(String.valueOf(((Unit)PlayerManager.players[GameScene.currentPlayerIndex]).secondPower));
         CCanvas.currentMenu = CCanvas.inputScreen;
      } else {
         CCanvas.clearMenu();
      }

   }
}
