/*
 * Makes the info screen current again after the empty retyped-password warning.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ReturnToCanvasAction3 implements Action {
   ReturnToCanvasAction3(ConfirmNameAction confirmNameAction) {
   }

   @Override
   public final void run() {
      CCanvas.currentMenu = CCanvas.infoScreen;
   }
}
