package leo.game.canvas;

import unnamed.Action;

/**
 * Same reset, with the scene cleared before the menu is dropped.
 */
final class ResetCallbackReversed
  implements Action
{
  public final void run()
  {
    if (CCanvas.currentScreen.dirty)
      CCanvas.scene.clear();
    CCanvas.currentMenu = null;
  }
}
