/*
 * Left soft key action of the card list: handles the selected entry by its target through
 * handleSelection.
 */
package unnamed;

final class OpenItemAction implements Action{
    private CardListScreen owner;

    OpenItemAction(CardListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.handleSelection();
    }
}
