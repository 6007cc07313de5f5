package unnamed;

import leo.game.canvas.CCanvas;

final class RenameEntryAction implements Action {
	private FriendListScreen screen;
	RenameEntryAction(FriendListScreen screen){
		this.screen=screen;
	}

	@Override
	public final void run(){
		final UnitData entry = (UnitData)this.screen.items.elementAt(this.screen.cursor);
		String text = CCanvas.infoScreen.inputField.getText();
		// Empty input sends nothing; otherwise the text goes to the entry under the cursor.
		if (text.length() != 0) {
			NetworkManager.getInstance().sendChatTo(entry.playerId,text);
			CCanvas.showMessage(Strings.messageSentMessage());
		}
	}
}
