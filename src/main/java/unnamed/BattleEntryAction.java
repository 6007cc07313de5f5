package unnamed;

// A main menu entry; category is a ranking category for entry 7 and -1 otherwise.
final class BattleEntryAction implements Action {
    private final BattleState owner;
    private final int entry;
    private final int category;

    BattleEntryAction(BattleState owner, int entry, int category) {
        this.owner = owner;
        this.entry = entry;
        this.category = category;
    }

    @Override
    public final void run() {
        // Both values are fixed at construction, so one instance always selects the same entry.
        this.owner.select(this.entry, this.category);
    }
}
