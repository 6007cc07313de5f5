package unnamed;

import leo.game.canvas.CCanvas;

/**
 * Close button handler; it cancels the pending request and clears busy, which halts the slide-in
 * animation.
 */
final class ListConfirmAction
    implements Action
{

    @Override
    public final void run()
    {
        NetworkManager.getInstance().cancelRequest();
        CCanvas.showWarning(Strings.getMessageText());
        ScrollListScreen.busy = false;
    }

    ListConfirmAction(ScrollListScreen scrollscreen)
    {
        super();
        screen = scrollscreen;
    }

    private ScrollListScreen screen;
}
