/*
 * Makes the info screen current again after the empty new-password warning.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ReturnToCanvasAction2 implements Action {
   ReturnToCanvasAction2(ServerNameStep2 serverNameStep2) {
   }

   @Override
   public final void run() {
      CCanvas.currentMenu = CCanvas.infoScreen;
   }
}
