/*
 * Parses the dialog text as a short into draw.frameMax, falling back to 30 on empty, non-numeric
 * or out-of-range text, then closes the menu.
 */
package unnamed;

import leo.game.canvas.CCanvas;

class ConfirmFrameMaxAction implements Action {
   ConfirmFrameMaxAction() {
   }

   @Override
   public void run() {
      short value;
      try {
         value = Short.parseShort(CCanvas.infoScreen.inputField.getText());
      } catch (Exception e) {
         value = 30;
      }

      draw.frameMax = value;
      CCanvas.clearMenu();
   }
}
