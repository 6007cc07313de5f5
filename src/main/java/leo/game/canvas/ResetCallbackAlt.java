/*
 * Clears a dirty current screen's buttons first, then closes the current menu.
 */
package leo.game.canvas;

import unnamed.Action;

final class ResetCallbackAlt
  implements Action
{
  public final void run()
  {
    if (CCanvas.currentScreen.dirty)
      CCanvas.currentScreen.clearCommands();
    CCanvas.currentMenu = null;
  }
}
