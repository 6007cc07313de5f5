/*
 * Closes the force dialog through CCanvas.clearMenu and leaves the player's force unchanged.
 */
package unnamed;

import leo.game.canvas.CCanvas;

class CancelPowerAction implements Action {
   CancelPowerAction() {
   }

   @Override
   public void run() {
      CCanvas.clearMenu();
   }
}
