/*
 * Button action that empties the history list through clearItems, leaving the widgets and unread
 * count as they are.
 */
package unnamed;

final class ClearAllAction implements Action{
    private HistoryListScreen owner;

    ClearAllAction(HistoryListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.clearItems();
    }
}
