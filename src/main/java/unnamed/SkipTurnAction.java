package unnamed;

final class SkipTurnAction implements Action {

	/**
	 * The screen is not kept; the skip goes through the static turn clock.
	 */
	SkipTurnAction(GameScene screen) {
	}

	@Override
	public final void run() {
		// Gives up the rest of the local player's turn: the turn clock sends the skip request (49)
		// and stops.
		GameScene.clock.skipTurn();
	}
}
