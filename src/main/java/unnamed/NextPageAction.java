package unnamed;

final class NextPageAction implements Action
{
    private ClanListScreen screen;
    
    NextPageAction(final ClanListScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void perform() {
        // Requests the page after the current pageIndex2.
        this.screen.requestNextPage();
    }
}
