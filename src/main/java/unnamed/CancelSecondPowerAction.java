/*
 * Closes the second-force dialog through CCanvas.clearMenu without changing secondForce.
 */
package unnamed;

import leo.game.canvas.CCanvas;

class CancelSecondPowerAction implements Action {
   CancelSecondPowerAction() {
   }

   @Override
   public void run() {
      CCanvas.clearMenu();
   }
}
