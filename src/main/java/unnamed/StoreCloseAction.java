package unnamed;

import leo.game.canvas.CCanvas;

// Anonymous command: refresh the owning screen and close the menu
final class StoreCloseAction implements Action {
    private ServerNameStep owner;
    StoreCloseAction(ServerNameStep owner) { this.owner = owner; }
    @Override
    public final void run() {
        // Refreshes the step's owner first, then closes the current menu.
        this.owner.battleState.refresh();
        CCanvas.clearMenu();
    }
}
