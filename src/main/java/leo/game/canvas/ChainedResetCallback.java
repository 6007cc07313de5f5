/*
 * Closes the current menu, clears a dirty current screen's buttons, then runs the wrapped action,
 * so that reset happens before it.
 */
package leo.game.canvas;

import unnamed.Action;

final class ChainedResetCallback
  implements Action
{
  private final Action next;

  ChainedResetCallback(Action next)
  {
    this.next = next;
  }

  public final void run()
  {
    CCanvas.currentMenu = null;
    if (CCanvas.currentScreen.dirty)
      CCanvas.currentScreen.clearCommands();
    this.next.run();
  }
}
