/*
 * Right soft command on the clan list, branching on ClanListScreen.isFromMenu. Opened from the
 * menu, it either leaves, or shows a notice and sends joinClan with the player's own clan id.
 * Otherwise it clears the screen's commands and re-enters the clan list.
 */
package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

final class ClanConfirmAction implements Action
{
    private ClanListScreen screen;
    
    ClanConfirmAction(final ClanListScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        GameUtil.log("isFrommenu= " + ClanListScreen.isFromMenu);
        if (ClanListScreen.isFromMenu) {
            if (TerrainMidlet.player.clanId == 0) {
                // No clan of its own (0) to show: back to the menu.
                CCanvas.battleState.enter();
                return;
            }
            CCanvas.showMessage(Strings.getNoticeText());
            NetworkManager.getInstance().joinClan(TerrainMidlet.player.clanId);
            ClanListScreen.needsRefresh = false;
            return;
        }
        this.screen.clearCommands();
        CCanvas.clanListScreen.enter();
    }
}
