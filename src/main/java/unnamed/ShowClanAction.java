/*
 * Asks the network manager for the clan page using the screen's current page and its detail clan
 * id, then shows the notice text.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ShowClanAction implements Action
{
    private ClanListScreen screen;
    
    ShowClanAction(final ClanListScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        NetworkManager.getInstance().requestClanPage(this.screen.page, this.screen.clanDetail.id);
        CCanvas.showMessage(Strings.getNoticeText());
    }
}
