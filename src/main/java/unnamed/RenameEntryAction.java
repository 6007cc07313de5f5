package unnamed;

import leo.game.canvas.CCanvas;

final class RenameEntryAction implements Action {
	private FriendListScreen screen;
	RenameEntryAction(FriendListScreen screen1){
		this.screen=screen1;
	}

	@Override
	public final void run(){
		final UnitData entry = (UnitData)this.screen.items.elementAt(this.screen.cursor);
		String name = CCanvas.popup.input.getText();
		// Empty input sends nothing; otherwise the entry under the cursor is renamed.
		if (name.length() != 0) {
			NetworkManager.get().renameEntry(entry.id,name);
			CCanvas.showMessage(Strings.renameDoneMessage());
		}
	}
}
