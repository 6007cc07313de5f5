/*
 * Opens the frame-max dialog prefilled with draw.frameMax. ConfirmFrameMaxAction saves the entry
 * and CancelFrameMaxAction closes the dialog.
 */
package unnamed;

import leo.game.canvas.CCanvas;

class SetFrameMaxAction implements Action {
   SetFrameMaxAction() {
   }

   @Override
   public final void run() {
      CCanvas.infoScreen.setup("Số frame max", new ConfirmFrameMaxAction(), new CancelFrameMaxAction(), 1);
      CCanvas.infoScreen.inputField.setText(String.valueOf(draw.frameMax));
      CCanvas.currentMenu = CCanvas.infoScreen;
   }
}
