/*
 * Fire action of the history list: shows the selected entry's description in the choice dialog.
 */
package unnamed;

final class OpenDetailAction implements Action{
    private HistoryListScreen owner;

    OpenDetailAction(HistoryListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.openDetail();
    }
}
