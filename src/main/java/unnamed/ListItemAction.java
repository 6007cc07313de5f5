/*
 * Confirm action for the name prompt of an unlocked row: it sends a join request with the list's
 * region, the row's kind and the typed text, then shows a wait warning.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ListItemAction
    implements Action
{

    private ScrollListScreen screen;
    private final ItemRecord item;

    @Override
    public final void run()
    {
        NetworkManager.getInstance().requestJoin(screen.regionId, item.kind, CCanvas.infoScreen.inputField.getText());
        CCanvas.showWarning(Strings.getMessageText());
    }

    ListItemAction(ScrollListScreen screen, ItemRecord item)
    {
        super();
        this.screen = screen;
        this.item = item;
    }
}
