/*
 * Back-key command for the stat screen: it undoes unsaved allocations with revertPoints, then runs
 * resetHighlights, which sets closing.
 */
package unnamed;

// Anonymous command: reset / cancel stat changes
final class ResetStatsAction implements Action {
    private StatAllocScreen owner;
    ResetStatsAction(StatAllocScreen owner) { this.owner = owner; }
    @Override
    public final void run() {
        this.owner.revertPoints();
        this.owner.resetHighlights();
    }
}
