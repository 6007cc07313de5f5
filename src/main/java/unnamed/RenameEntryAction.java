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
		String name = CCanvas.infoScreen.panel.getText();
		// Empty input sends nothing; otherwise the text goes to the entry under the cursor.
		if (name.length() != 0) {
			NetworkManager.getInstance().sendChatTo(entry.playerId,name);
			CCanvas.showMessage(Strings.renameDoneMessage());
		}
	}
}
