package unnamed;

final class SurrenderAction implements Action {

	SurrenderAction(GameScene screen) {
	}

	@Override
	public final void run() {
		// Surrendering gives up the battle: the local unit is marked, so the entry is not offered
		// again, and the player leaves the room through the leave request.
		PlayerManager.players[GameScene.myIndex].surrendered = true;
		RoomScreen.exitRoom();
	}
}
