/*
 * Forwards to requestPrevPage on its list screen, which requests the current page number again.
 */
package unnamed;

final class PrevPageAction implements Action
{
    private ClanListScreen screen;
    
    PrevPageAction(final ClanListScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        this.screen.requestPrevPage();
    }
}
