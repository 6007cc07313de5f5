/*
 * Action that clears the canvas menu whenever it is run.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseMenuAction3 implements Action {
   CloseMenuAction3(RoomScreen room) {}

   @Override
   public final void run() {
      CCanvas.clearMenu();
   }
}
