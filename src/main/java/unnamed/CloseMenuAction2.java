/*
 * Action that clears the shared canvas menu when run.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseMenuAction2 implements Action {
   CloseMenuAction2(RoomScreen room) {}

   @Override
   public final void run() {
      CCanvas.clearMenu();
   }
}
