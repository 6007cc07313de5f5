package leo.game.canvas;

import unnamed.Action;

/**
 * Closes the current menu, and clears the current screen's buttons if that screen is dirty.
 */
final class ResetCallback
  implements Action
{
  public final void run()
  {
    CCanvas.currentMenu = null;
    if (CCanvas.currentScreen.dirty)
      CCanvas.currentScreen.clearCommands();
  }
}
