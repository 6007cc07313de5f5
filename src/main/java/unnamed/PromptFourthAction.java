package unnamed;

final class PromptFourthAction implements Action {

	/**
	 * The screen is not kept; the action works only on GameScene's static state and the network
	 * manager.
	 */
	PromptFourthAction(GameScene screen) {
	}

	@Override
	public final void run() {
		// Runs when the last tutorial prompt is confirmed. The tutorial ends and the server is told
		// the practice is over (0; a fall out of the map reports 1, see Unit.tick). Its reply, 83,
		// returns the player to the main screen.
		GameScene.tutorialMode = false;
		NetworkManager.getInstance().sendPracticeEnd((byte) 0);
	}
}
