/*
 * Confirm callback that updates the parent's room screen and then drops the canvas's current menu.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ResetAfterOpen implements Action {
   private OpenItemAction2 parent;


   ResetAfterOpen(OpenItemAction2 action) {
      this.parent = action;
   }

   @Override
   public final void run() {
      this.parent.game.updateScreen();
      CCanvas.currentMenu = null;
   }
}
