package unnamed;

import leo.game.canvas.CCanvas;

class ConfirmSecondPowerAction implements Action {
   ConfirmSecondPowerAction() {
   }

   @Override
   public void run() {
      int power;
      try {
         power = Integer.parseInt(CCanvas.inputScreen.textField.getText());
      } catch (Exception e) {
         power = 30;
      }

      ((Unit)PlayerManager.players[GameScene.currentPlayerIndex]).secondPower = power;
      CCanvas.clearMenu();
   }
}
