package unnamed;

// Anonymous command: ask for confirmation before applying stat changes
final class ApplyStatsAction implements Action {
    private StatAllocScreen owner;
    ApplyStatsAction(StatAllocScreen owner) { this.owner = owner; }
    @Override
    public final void run() {
        // Nothing is sent until the player confirms the dialog.
        this.owner.showConfirmDialog();
    }
}
