package unnamed;

final class CancelItemAction implements Action{
    private HistoryListScreen owner;

    CancelItemAction(HistoryListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Delegates to addSenderAsFriend, which skips entries matching the current user's id.
        this.owner.addSenderAsFriend();
    }
}
