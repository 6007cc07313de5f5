package unnamed;

import leo.game.canvas.CCanvas;

// Anonymous command: refresh the owning screen and close the menu
final class BagCloseAction implements Action {
    private ServerNameStep2 owner;
    BagCloseAction(ServerNameStep2 owner) { this.owner = owner; }
    @Override
    public final void run() {
        // Refreshes the screen two owners up first, then closes the current menu.
        this.owner.previousStep.battleState.refresh();
        CCanvas.clearMenu();
    }
}
