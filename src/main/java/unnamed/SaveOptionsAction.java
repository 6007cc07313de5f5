/*
 * Leaves the clan list for the other clan list when ClanListScreen.needsRefresh is set, otherwise
 * for the battle state, then resets the host's scroll and calls leave.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SaveOptionsAction implements Action {

	private ClanListScreen host;
	
	SaveOptionsAction(ClanListScreen host) {
		this.host = host;
	}

	@Override
	public final void run() {
		if (!ClanListScreen.needsRefresh) {
			CCanvas.battleState.enter();
		} else {
			CCanvas.otherClanListScreen.enter();
		}
		this.host.resetScroll();
		this.host.leave();

	}
}
