/*
 * Action that calls enter on the canvas's shared battle state.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ResetDisplayAction implements Action {
   ResetDisplayAction(ItemListScreen screen) {}

   @Override
   public final void run() {
      CCanvas.battleState.enter();
   }
}
