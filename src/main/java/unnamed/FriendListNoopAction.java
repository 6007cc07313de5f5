package unnamed;

// Anonymous command that does nothing
final class FriendListNoopAction implements Action {
    /**
     * Owner is ignored; fills a left-command slot with an action that does nothing.
     */
    FriendListNoopAction(FriendListScreen owner) { }
    @Override
    public final void run() {
    }
}
