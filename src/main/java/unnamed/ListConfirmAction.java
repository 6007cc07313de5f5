package unnamed;

import leo.game.canvas.CCanvas;

/**
 * Close button handler; it asks for the room list again (reply 6) and clears busy, which halts the slide-in
 * animation.
 */
final class ListConfirmAction
    implements Action
{

    @Override
    public final void run()
    {
        NetworkManager.getInstance().requestRoomList();
        CCanvas.showWarning(Strings.getMessageText());
        ScrollListScreen.busy = false;
    }

    ListConfirmAction(ScrollListScreen screen)
    {
        super();
        this.screen = screen;
    }

    private ScrollListScreen screen;
}
