/*
 * When run, finishes the canvas activity. The field passed to the constructor is not kept.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ExitAction implements Action {
   ExitAction(TextInputField field) {
   }

   public final void run() {
      CCanvas.activity.finish();
   }
}
