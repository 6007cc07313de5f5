/*
 * Command bound to the add button; running it opens the owning list's text prompt for adding an
 * entry.
 */
package unnamed;

final class FriendListRefreshAction implements Action {
    private FriendListScreen owner;
    FriendListRefreshAction(FriendListScreen owner) { this.owner = owner; }
    @Override
    public final void run() {
        this.owner.showAddDialog();
    }
}
