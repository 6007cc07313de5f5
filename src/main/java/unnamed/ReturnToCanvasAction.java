/*
 * Makes the info screen current again after the empty old-password warning.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ReturnToCanvasAction implements Action {
   ReturnToCanvasAction(ServerNameStep serverNameStep) {
   }

   @Override
   public final void run() {
      CCanvas.currentMenu = CCanvas.infoScreen;
   }
}
