package unnamed;

import leo.game.canvas.CCanvas;

class SetFrameMaxAction implements Action {
   SetFrameMaxAction() {
   }

   @Override
   public final void run() {
      CCanvas.inputScreen.showInput("Số frame max", new ConfirmFrameMaxAction(), new CancelFrameMaxAction(), 1);
      CCanvas.inputScreen.textField.setText(String.valueOf(draw.frameMax));
      CCanvas.currentMenu = CCanvas.inputScreen;
   }
}
