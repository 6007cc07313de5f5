/*
 * Requests page 0 through the network manager; the screen passed in is not kept.
 */
package unnamed;

final class OpenTreasuryAction implements Action
{
    OpenTreasuryAction(final ClanListScreen screen) {
    }
    
    @Override
    public final void run() {
        NetworkManager.getInstance().requestPage((byte)0);
    }
}
