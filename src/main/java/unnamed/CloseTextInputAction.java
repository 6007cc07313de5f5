/*
 * Dismisses the active popup menu and keeps no reference to the screen given.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseTextInputAction implements Action {
	CloseTextInputAction(FriendListScreen screen){}

	@Override
	public final void run(){				
		CCanvas.clearMenu();
	}
}
