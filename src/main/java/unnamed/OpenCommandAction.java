/*
 * Right soft key action of the history overlay: re-enters the screen recorded by setScreen, which
 * closes the overlay.
 */
package unnamed;

final class OpenCommandAction implements Action{
    private HistoryListScreen owner;

    OpenCommandAction(HistoryListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.returnToParent();
    }
}
