/*
 * Left-soft-key command that setItems installs in mode 2; it opens the owning list's context menu.
 */
package unnamed;

final class FriendListMenuAction implements Action {
    private FriendListScreen owner;
    FriendListMenuAction(FriendListScreen owner) { this.owner = owner; }
    @Override
    public final void run() {
        this.owner.showContextMenu();
    }
}
