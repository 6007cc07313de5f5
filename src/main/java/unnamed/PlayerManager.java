package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

/**
 * Static table of units indexed by slot number. posX, posY, targetIndex, targetValue and order are
 * parallel per-slot arrays and must be at least as long as the slots written to them.
 */
public final class PlayerManager {

	public static int turnIndex;
	public static int maxPlayerCount;
	public static Unit[] players;
	public static int[] targetIndex;
	public static int[] targetValue;
	public static int order[];
	public static byte currentPlayer;
	public static short posX[];
	public static short posY[];
	public static int turnTimer;
	public static int turnLimit;
	public static byte gameMode;
	private int playerCount;
	private int bossCount;


	/**
	 * Matches on the unit id, not the slot index. Returns "" when no unit has that id.
	 */
	public static String getPlayerName(int id) {
		for (int j = 0; j < players.length; j++) {
			if (players[j] != null && players[j].id == id) {
				return players[j].name;
			}
		}

		return "";
	}

	/**
	 * Empty slots get -1 in both arrays. Coordinates are cast to short, so values outside the
	 * short range wrap.
	 */
	public static void syncPositions() {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				posX[i] = (short) players[i].x;
				posY[i] = (short) players[i].y;
			} else {
				posX[i] = -1;
				posY[i] = -1;
			}
		}
	}

	/**
	 * The turn switch happens only when GameScene.popupText == "" holds. Otherwise the call has no
	 * effect and currentPlayer keeps its old value.
	 */
	public static void setNextPlayer(byte b) {
		GameUtil.log("SET NEXT PLAYER " + (int) b);
		if (GameScene.popupText == "") {
			players[b].canControl = true;
			// Units in state 8 keep their state and facing across the turn change.
			if (players[b].state != 8) {
				players[b].state = 0;
				players[b].updateFrame();
			}

			players[b].turnTicks = 0;
			players[b].targetId = -1;
			if (players[b].fired) {
				players[b].fired = false;
			}
			
			// Units with gunType 15 do not get aimReady set here.
			if(players[b].gunType != 15) 
			players[b].aimReady = true;
			// Every unit gets a fresh step count, and every unit not in state 5 may use an item again.
			for (int i = 0; i < players.length; i++) {
				if (players[i] != null) {
					players[i].stepsMoved = 0;
					if (players[i].state != 5) {
						players[i].itemUsed = false;
					}
					BulletPattern.boomCount = 0;
					if (i == GameScene.myIndex) {
						players[i].restoreSavedPosition();
						// Send the local player's position once per turn
						if (!players[i].syncSent) {
							NetworkManager.getInstance().sendPosition((short) players[i].x,
									(short) players[i].y);
							players[i].syncSent = true;
						}
					}
				}
			}
			GameScene.clock.reset();
			// currentPlayer is set only after all per-unit resets, and the camera follows slot b,
			// not a unit id.
			currentPlayer = b;
			GameScene.camera.followUnit(b);
			GameUtil.log("Next Player");
		}
	}

	/**
	 * Only sets a move target; the unit walks there itself, toward destX/destY, and wakes the
	 * waiting network thread when it arrives. For the local player the origin is also moved.
	 */
	public static void setPlayerTarget(int index, short posX, short posY) {
		players[index].targetX = posX;
		players[index].targetY = posY;
		players[index].destX = posX;
		players[index].destY = posY;
		players[index].waitingArrival = index != GameScene.myIndex;
		players[index].hasTarget = true;
		if (index == GameScene.myIndex)
			players[index].savePosition(posX, posY);
	}

	public static Unit getCurrentPlayer() {
		// Returns null for an empty slot. Throws if currentPlayer is outside the players array.
		return (players[currentPlayer] != null) ? players[currentPlayer] : null;
	}

	public static Unit getPlayerById(int id) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && players[i].id == id) {
				return players[i];
			}
		}
		return null;
	}

	public static void movePlayer(int index, short posX, short posY) {
		players[index].flyTo(posX, posY);
	}

	/**
	 * Returns the first unit in slot order with this team, or null if there is none.
	 */
	public static Unit getPlayerByTeam(int team) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && players[i].team == team) {
				return players[i];
			}
		}
		return null;
	}

	/**
	 * Unlike movePlayer, this places the unit at once. Setting x/y, targetX/targetY and
	 * destX/destY together leaves no pending movement.
	 */
	public static void setPlayerPosition(int index, short posX, short posY) {
		players[index].x = posX;
		players[index].y = posY;
		players[index].targetX = posX;
		players[index].destX = posX;
		players[index].targetY = posY;
		players[index].destY = posY;
		if (index == GameScene.myIndex)
			players[index].savePosition(posX, posY);
	}

	public static boolean isCurrentPlayerMine() {
		return currentPlayer == GameScene.myIndex;
	}

	/**
	 * Bosses go into the slots after bossCount. An x of -1 leaves its slot null. bossSlots must
	 * hold at least xs.length entries.
	 */
	public final void loadBosses(short xs[], short ys[]) {
		GameUtil.log("BOSS NUMBER SEND= " + xs.length);
		GameUtil.log("ALL COUNT = " + bossCount);
		for (int i = 0; i < xs.length; i++) {
			GameUtil.log("HERE 1");
			players[bossCount + i] = null;
			GameUtil.log("HERE 2");
			if (xs[i] == -1)
				continue;
			UnitData bossData = (UnitData) CCanvas.roomScreen.pendingList.elementAt(i);
			GameUtil.log("HERE 3");
			// remote is false only when the boss entry belongs to the local player.
			boolean remote = TerrainMidlet.player.playerId == bossData.playerId ? false
					: true;
			players[i + bossCount] = (new EnemyActor(bossData.playerId,
					(byte) 1, xs[i], ys[i], remote, 2, bossData.characterType,
					bossData.hp));
			GameUtil.log("HERE 4");
			players[bossCount + i].name = bossData.name;
			players[bossCount + i].hp = bossData.hp;
			players[bossCount + i].maxHp = bossData.hp;
			players[bossCount + i].visible = false;
			players[bossCount + i].team = bossData.team;
			GameUtil.log("HERE 5");
		}

		GameUtil.log("HERE 6");
		// bossCount advances by the number of queued slots, not by id.length. The queue is then
		// emptied so the next call starts fresh.
		bossCount += CCanvas.roomScreen.pendingList.size();
		GameUtil.log("HERE 7");
		CCanvas.roomScreen.pendingList.removeAllElements();
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				GameUtil.log("i player= " + i);
			}
		}

	}

	/**
	 * Stage 7 scans maxPlayerCount slots, otherwise 8. xs, ys, weapon and playerSlots need that
	 * many entries. Even slots pass 2 and odd slots pass 0.
	 */
	public final void loadPlayers(short xs[], short ys[], short weapon[]) {
		playerCount = 0;
		bossCount = 0;
		int slotCount;
		if (RoomScreen.stage == 7) {
			slotCount = maxPlayerCount;
		} else {
			slotCount = 8;
		}
		for (int i = 0; i < slotCount; i++) {
			players[i] = null;
			if (xs[i] != -1) {
				UnitData data = (UnitData) CCanvas.roomScreen.players.elementAt(i);
				GameUtil.log("IDDB= " + data.playerId + " my IDDB= "
						+ TerrainMidlet.player.playerId + " i=" + i);
				boolean remote = TerrainMidlet.player.playerId != data.playerId ? true
						: false;
				if (data.isBoss) {
					players[i] = (new EnemyActor(data.playerId, (byte) i, xs[i],
							ys[i], remote, i % 2 != 0 ? 0 : 2, data.characterType, weapon[i]));
				} else {
					players[i] = (new Unit(data.playerId, (byte) i, xs[i], ys[i],
							remote, i % 2 != 0 ? 0 : 2, data.characterType, data.equipped,
							weapon[i]));
					players[i].extraImage = data.avatar;
				}
				players[i].name = data.name;
				players[i].chatMessage = data.chatMessage;
				// Only the local player's unit gets its item slots here and sets GameScene.myIndex.
				if (!remote) {
					players[i].itemSlots = CCanvas.roomScreen
							.copySlots();
					GameScene.myIndex = (byte) i;
				}
			}
			// Empty slots are counted too, so bossCount becomes the scanned slot count and bosses
			// land after every player slot.
			playerCount++;
		}

		GameUtil.log("PLAYER COUNT= " + playerCount);

		bossCount = playerCount;

		// -1 means no target. order starts as the identity permutation.
		for (int i = 0; i < slotCount; i++) {
			targetIndex[i] = -1;
			targetValue[i] = -1;
			order[i] = i;
		}
	}
}
