/*
 * Cancel action for the list's name prompt; running it clears the canvas menu.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ListCancelAction
    implements Action
{

    @Override
    public final void run()
    {
        CCanvas.clearMenu();
    }

    ListCancelAction(ScrollListScreen screen)
    {
        super();
    }
}
