/*
 * Reply button action in the detail dialog: opens the reply prompt for the selected entry through
 * promptItemAction.
 */
package unnamed;

final class ItemMenuAction implements Action{
    private HistoryListScreen owner;

    ItemMenuAction(HistoryListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.promptItemAction();
    }
}
