package unnamed;

import leo.game.canvas.CCanvas;

// Anonymous command: refresh the battle state and close the menu
final class PanelRefreshAction implements Action {
    private BattleState owner;
    PanelRefreshAction(BattleState owner) { this.owner = owner; }
    @Override
    public final void run() {
        // Refreshes the battle state first, then clears the open menu.
        this.owner.refresh();
        CCanvas.clearMenu();
    }
}
