package leo.game.canvas;

import unnamed.Action;

/**
 * Closes the current menu, and clears the scene if the current screen is dirty.
 */
final class ResetCallback
  implements Action
{
  public final void run()
  {
    CCanvas.currentMenu = null;
    if (CCanvas.currentScreen.dirty)
      CCanvas.scene.clear();
  }
}
