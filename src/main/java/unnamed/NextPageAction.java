package unnamed;

final class NextPageAction implements Action
{
    private ClanListScreen screen;
    
    NextPageAction(final ClanListScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        // Requests the page after the current page.
        this.screen.requestNextPage();
    }
}
