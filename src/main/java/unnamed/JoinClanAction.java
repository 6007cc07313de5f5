/*
 * Runs joinSelectedClan on its list screen, sending a join request for the highlighted row's clan.
 */
package unnamed;

final class JoinClanAction implements Action
{
    private ClanListScreen screen;
    
    JoinClanAction(final ClanListScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        this.screen.joinSelectedClan();
    }
}
