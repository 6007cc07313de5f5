package unnamed;

import leo.game.canvas.CCanvas;

// Anonymous command: cancel stat changes, reverts points and closes
final class CancelStatsAction implements Action {
    private StatAllocScreen owner;
    CancelStatsAction(StatAllocScreen owner) { this.owner = owner; }
    @Override
    public final void run() {
        // Undoes pending changes and closes the dialog; the stat screen stays open.
        this.owner.revertPoints();
        CCanvas.clearMenu();
    }
}
