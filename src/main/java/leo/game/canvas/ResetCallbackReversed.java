package leo.game.canvas;

import unnamed.Action;

/**
 * Same reset, with the screen's buttons cleared before the menu is dropped.
 */
final class ResetCallbackReversed
  implements Action
{
  public final void run()
  {
    if (CCanvas.currentScreen.dirty)
      CCanvas.currentScreen.clearCommands();
    CCanvas.currentMenu = null;
  }
}
