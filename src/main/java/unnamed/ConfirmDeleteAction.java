/*
 * Asks for confirmation first; the yes action reaches this object's stored screen to run
 * confirmDelete.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmDeleteAction implements Action {
	final FriendListScreen screen;
	ConfirmDeleteAction(FriendListScreen screen){
		this.screen=screen;
	}

	@Override
	public final void run(){
		CCanvas.showConfirm("Bạn có thực sự muốn xóa ?", new ConfirmDeleteYesAction(this));
	}
}
