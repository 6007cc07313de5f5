/*
 * Delete button action: removes the selected history entry and recomputes the scroll limit.
 */
package unnamed;

final class RemoveItemAction implements Action{
    private HistoryListScreen owner;

    RemoveItemAction(HistoryListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.removeItem();
    }
}
