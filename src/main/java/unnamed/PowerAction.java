package unnamed;

import leo.game.canvas.CCanvas;

class PowerAction implements Action {
   PowerAction() {
   }

   @Override
   public final void run() {
      CCanvas.inputScreen.showInput("Lực bắn", new ConfirmPowerAction(), new CancelPowerAction(), 1);
      CCanvas.inputScreen.textField.setText(String.valueOf(((Unit)PlayerManager.players[GameScene.currentPlayerIndex]).power));
      CCanvas.currentMenu = CCanvas.inputScreen;
   }
}
