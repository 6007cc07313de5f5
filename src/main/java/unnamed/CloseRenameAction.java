/*
 * Closes the active popup menu; the friend list screen passed in is not kept.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseRenameAction implements Action {
	CloseRenameAction(FriendListScreen screen){}

	@Override
	public final void run(){				
		CCanvas.clearMenu();
	}
}
