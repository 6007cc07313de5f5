/*
 * Closes the frame-max dialog through CCanvas.clearMenu without writing draw.frameMax.
 */
package unnamed;

import leo.game.canvas.CCanvas;

class CancelFrameMaxAction implements Action {
   CancelFrameMaxAction() {
   }

   @Override
   public void run() {
      CCanvas.clearMenu();
   }
}
