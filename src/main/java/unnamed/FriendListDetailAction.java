package unnamed;

final class FriendListDetailAction implements Action {
    private FriendListScreen owner;
    FriendListDetailAction(FriendListScreen owner) { this.owner = owner; }
    @Override
    public final void run() {
        // The fire command opens the message input for the entry at the cursor.
        this.owner.showMessageDialog();
    }
}
