/*
 * Routes each decoded server packet to the game's static state, screens and the registered
 * GameEventListener. Two dispatchers share one pattern: onServerMessage and onExtendedMessage each
 * switch on the packet's command id and pull fields from message.reader() in the exact order the
 * server wrote them, and no command id is handled by both. Any exception during a packet is caught
 * and printed, so whatever was applied before the failing read stays applied and the rest of that
 * packet is dropped. Battle cases can block the network thread on the shared lock until another
 * thread notifies it, and a few cases here call notify themselves. Command 90 drives the login
 * resource download as a chain in which each pack's reply requests the next pack.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.Vector;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

/**
 * Implements the connection callbacks. Almost all state it touches is static, so the instance from
 * getInstance mainly serves as the registered ConnectionListener and as the owner passed to the
 * dialog callbacks created below.
 */
public final class GameMessageHandler implements ConnectionListener {

	/**
	 * Receiver for UI-level events such as chat, errors and lists. It must be set through
	 * setListener before packets arrive, because the connect, disconnect and failure callbacks
	 * dereference it outside any try block.
	 */
	public static GameEventListener listener;
	public static GameMessageHandler instance;
	public static boolean turnPending = false; // Set when a battle starts, cleared on the first turn change.
	/**
	 * Shared monitor for battle pacing. Move, shot, fly, capture, boss and wheel packets make the
	 * network thread wait on it. Commands 14 and 50 call notifyAll on it, and command 83 calls
	 * notify.
	 */
	public static Object lock = new Object();
	private static int counter = 0;

	public static void setListener(GameEventListener listener)
	{
		GameMessageHandler.listener = listener;
	}

	/**
	 * Lazily creates the single instance on the first call and returns that same object on every
	 * later call. There is no synchronization around the null check.
	 */
	public static GameMessageHandler getInstance() {
		if (instance == null)
		{
			instance = new GameMessageHandler();
		}
		return instance;
	}

	/**
	 * A failed connection makes the listener fetch the server list again before the failure is
	 * logged.
	 */
	@Override
	public final void onConnectFailed()
	{
		listener.fetchServerList();
		GameUtil.log("connect fail");
	}

	@Override
	public final void onServerMessage(Packet message) {
		try {
			if (message != null) {
				GameUtil.log("msg= " + message.commandId);
				switch (message.commandId) {
					case 3:
						{
							// Login accepted. The network manager is reset and request -1 is sent
							// before anything else, and only then is the player record parsed.
							NetworkManager.getInstance().reset();
							NetworkManager.getInstance().sendRequest((byte) -1, -1);
							GameUtil.log("TOI DAY");
							System.currentTimeMillis();
							NetworkManager network = NetworkManager.getInstance();
							GameUtil.log("PING 42");
							// The ping is command 42 with a single int 0 payload. It goes straight
							// out through socketClient, and cleanup runs once the packet has been
							// sent.
							Packet ping = new Packet((byte) 42);
							try {
								ping.writer().writeInt(0);
							} catch (IOException e) {
							}
							network.socketClient.send(ping);
							ping.cleanup();
							// A fresh record for the logged-in player is published to
							// TerrainMidlet.player before its fields are filled. Later handlers
							// such as 52, 69, 97 and 105 update this same object.
							UnitData myInfo = new UnitData();
							TerrainMidlet.player = myInfo;
							myInfo.playerId = message.reader().readInt();
							GameUtil.log("IDDB= A:" + myInfo.playerId);
							myInfo.xu = message.reader().readInt();
							myInfo.luong = message.reader().readInt();
							myInfo.characterType = message.reader().readByte();
							myInfo.clanId = message.reader().readShort();
							GameUtil.log("CLAN ID= " + myInfo.clanId);
							// This byte is read only to keep the stream aligned and is not stored.
							message.reader().readByte();
							// Ten character slots follow. Each starts with a VIP flag. A non-VIP
							// slot carries 5 equipment shorts, while a VIP slot carries 5 VIP
							// shorts followed by 5 normal ones. With flags true then false, the
							// first two slots therefore consume 10 and then 5 shorts.
							for (int j = 0; j < 10; j++) {
								TerrainMidlet.vipFlags[j] = message.reader().readBoolean();
								if (!TerrainMidlet.vipFlags[j]) {
									for (int i = 0; i < 5; i++) {
										myInfo.equips[j][i] = message.reader().readShort();
									}
								} else {
									for (int i = 0; i < 5; i++) {
										myInfo.vipEquips[j][i] = message.reader().readShort();
									}
									for (int i = 0; i < 5; i++) {
										myInfo.equips[j][i] = message.reader().readShort();
									}
								}
							}
							GameUtil.log("TOI DAY 2");
							// Exactly 36 bullet entries follow, each holding a type byte and xu
							// and luong prices. The loop index becomes the entry's id, so record
							// order defines the ids 0 to 35.
							Vector list = new Vector<>();
							for (int i = 0; i < 36; i++) {
								byte type = message.reader().readByte();
								int xu = message.reader().readInt();
								int luong = message.reader().readInt();
								GameUtil.log("numI= " + type + "size= 36 xu= " + xu + "luong = " + luong);
								list.addElement(new BulletType((byte) i, type, xu, luong));
							}
							BuyScreen.setItemList(list);
							GameUtil.log("TOI DAY 3");
							// Carousel entries 0 to 2 are marked owned and free without reading
							// any bytes. Entries 3 to 9 each read an owned byte, a short price
							// multiplied by 1000 and a short luong price, so a price short of 15
							// becomes 15000.
							for (int i = 0; i < 10; i++) {
								if (i < 3) {
									ItemCarouselScreen.owned[i] = 1;
									ItemCarouselScreen.prices[i] = 0;
									ItemCarouselScreen.luongPrices[i] = 0;
									GameUtil.log("LUONG= " + ItemCarouselScreen.luongPrices[i]);
								} else {
									ItemCarouselScreen.owned[i] = message.reader().readByte();
									ItemCarouselScreen.prices[i] = message.reader().readShort() * 1000;
									ItemCarouselScreen.luongPrices[i] = message.reader().readShort();
								}
							}
							// Three UTF strings end the login data, and the first one is also
							// copied into BattleState.texts[2].
							BattleState.title = message.reader().readUTF();
							BattleState.subtitle = message.reader().readUTF();
							BattleState.footer = message.reader().readUTF();
							BattleState.texts[2] = BattleState.title;
							CCanvas.roomScreen.initSlots();
							// If LoginScreen.paused is false, saved data is loaded locally and the
							// handler stops. If it is true, request 5 is sent and GameMessenger is
							// told the resources are loaded.
							if (!LoginScreen.paused) {
								CCanvas.loadSaveData();
								break;
							}
							NetworkManager.getInstance().sendRequest((byte) 5, (byte) 0);
							GameMessenger.getInstance().onResourcesLoaded();
							break;
						}
					case 4:
						listener.onMessage(message.reader().readUTF());
						break;
					// A chat entry arrives as an id followed by two strings, and is handed to the
					// listener as one EntryInfo.
					case 5:
						{
							System.out.println("CHAT TO");
							EntryInfo chat = new EntryInfo();
							chat.id = message.reader().readInt();
							chat.name = message.reader().readUTF();
							chat.description = message.reader().readUTF();
							listener.onChat(chat);
							break;
						}
					case 6:
						{
							// The room list is made of 4-byte records read until the reader
							// reports nothing available. The third byte of each record is
							// discarded.
							Vector rooms = new Vector<>();
							while (message.reader().available() > 0) {
								SaveSlot room = new SaveSlot();
								room.kind = message.reader().readByte();
								room.level = message.reader().readByte();
								message.reader().readByte();
								room.flags = message.reader().readByte();
								rooms.addElement(room);
							}
							CCanvas.clearMenu();
							// The level-select screen is created only the first time it is needed.
							// It is then filled and entered, any running game is ended, and a bare
							// request with command id -19 is sent. That same id is handled as a
							// room-name update in onExtendedMessage.
							if (CCanvas.levelSelectScreen == null) {
								CCanvas.levelSelectScreen = new LevelSelectScreen();
							}
							CCanvas.levelSelectScreen.setItems(rooms);
							CCanvas.levelSelectScreen.enter();
							if (CCanvas.gameScene != null) {
								GameScene scene = CCanvas.gameScene;
								GameScene.endGame();
							}
							NetworkManager network = NetworkManager.getInstance();
							Packet request = new Packet((byte) -19);
							network.socketClient.send(request);
							break;
						}
					case 7:
						// The board list is ignored while the room screen is showing, and its
						// bytes are left unread. A board record holds kind, level, rarity, an
						// unlocked flag, a count int, a discarded boolean, a title and a slot
						// byte.
						if (CCanvas.currentScreen != CCanvas.roomScreen) {
							Vector boardList = new Vector<>();
							byte boardType = message.reader().readByte();
							while (message.reader().available() > 0) {
								ItemRecord board = new ItemRecord();
								board.kind = message.reader().readByte();
								board.level = message.reader().readByte();
								board.rarity = message.reader().readByte();
								board.unlocked = message.reader().readBoolean();
								board.count = message.reader().readInt();
								message.reader().readBoolean();
								board.title = message.reader().readUTF();
								board.slot = message.reader().readByte();
								boardList.addElement(board);
							}
							CCanvas.clearMenu();
							// The first byte of the packet, read before any records, becomes the
							// scroll list's regionId.
							CCanvas.scrollListScreen.regionId = boardType;
							ScrollListScreen boards = CCanvas.scrollListScreen;
							ScrollListScreen.setItems(boardList);
							CCanvas.scrollListScreen.enter();
							GameUtil.log("NhanM_BOARDLIST size: " + boardList.size());
						}
						break;
					case 8:
						{
							// Room state begins with the owner id and the room id, followed by two
							// bytes that are skipped.
							int ownerId = message.reader().readInt();
							int roomId = message.reader().readInt();
							message.reader().readByte();
							message.reader().readByte();
							Vector playerList = new Vector<>();
							while (message.reader().available() > 0) {
								UnitData playerInfo = new UnitData();
								playerInfo.playerId = message.reader().readInt();
								// A player id of -1 marks an empty slot. Only that int is read for
								// it, and its name is set to an empty string. Occupied slots carry
								// clan, name, xu, level, character type, five equipment shorts and
								// a ready flag.
								if (playerInfo.playerId != -1) {
									playerInfo.clanId = message.reader().readShort();
									GameUtil.log("clanID= " + playerInfo.clanId);
									playerInfo.name = message.reader().readUTF();
									playerInfo.xu = message.reader().readInt();
									playerInfo.level = message.reader().readByte();
									playerInfo.updateLevel();
									playerInfo.characterType = message.reader().readByte();
									for (int i = 0; i < 5; i++) {
										// Equipment is stored only in the row for the received
										// character type. buildFrames is called after each of the
										// five shorts, not once at the end.
										playerInfo.equips[playerInfo.characterType][i] = message.reader().readShort();
										GameUtil.log("equip= " + playerInfo.equips[playerInfo.characterType][i]);
										playerInfo.buildFrames();
									}
									playerInfo.ready = message.reader().readBoolean();
								} else {
									playerInfo.name = "";
								}
								playerList.addElement(playerInfo);
							}
							CCanvas.clearMenu();
							GameScene.endMode = false;
							CCanvas.roomScreen.setPlayers(ownerId, roomId, playerList);
							// After the list is handed to the room screen, the owner's entry is
							// set to ready whatever flag the server sent for it.
							for (int i = 0; i < playerList.size(); i++) {
								UnitData p = (UnitData) playerList.elementAt(i);
								if (p.playerId == ownerId) {
									p.ready = true;
								}
							}
							CCanvas.roomScreen.enter();
							CCanvas.roomScreen.requestAvatars();
							break;
						}
					case 9:
						{
							int whoId = message.reader().readInt();
							String text = message.reader().readUTF();
							listener.onChat(text, whoId);
							break;
						}
					case 10:
						{
							String clanName = message.reader().readUTF();
							listener.onNotice(clanName);
							break;
						}
					case 11:
						{
							// The leading short is skipped. The kicked player's index and the
							// reason string are passed to the listener.
							message.reader().readShort();
							int userIndex = message.reader().readInt();
							String kickReason = message.reader().readUTF();
							listener.onPlayerLeft(userIndex, kickReason);
							GameUtil.log("NHAN M KICK id: " + userIndex);
							break;
						}
					case 12:
						{
							// A player joining a slot arrives in a shorter layout than command 8:
							// there is no xu and no ready flag, and ready is forced to false.
							UnitData playerData = new UnitData();
							byte slotPos = message.reader().readByte();
							playerData.playerId = message.reader().readInt();
							playerData.clanId = message.reader().readShort();
							playerData.name = message.reader().readUTF();
							playerData.level = message.reader().readByte();
							playerData.updateLevel();
							playerData.characterType = message.reader().readByte();
							for (int i = 0; i < 5; i++) {
								playerData.equips[playerData.characterType][i] = message.reader().readShort();
								playerData.buildFrames();
								GameUtil.log("ID EQUIP= " + playerData.equips[i]);
							}
							playerData.ready = false;
							CCanvas.roomScreen.setPlayerAt(slotPos, playerData);
							RoomScreen room = CCanvas.roomScreen;
							String joinText = playerData.name + " v\u1eeba v\u00e0o b\u00e0n.";
							RoomScreen.onHide();
							// After the slot is filled, the joiner's clan id is sent to
							// requestClan.
							NetworkManager.getInstance().requestClan(playerData.clanId);
							GameUtil.log("<< joinBoard ID " + playerData.playerId);
							break;
						}
					case 14:
						{
							// The leaver's id comes first and the new owner's id second. The room
							// slot is cleared and the team is updated before any in-game handling.
							int leaverId = message.reader().readInt();
							GameUtil.log("ID leave" + leaverId);
							int ownerId = message.reader().readInt();
							CCanvas.roomScreen.clearPlayer(leaverId);
							CCanvas.roomScreen.setTeam(ownerId);
							if (CCanvas.currentScreen == CCanvas.gameScene) {
								// During a battle, the unit with the leaver's id is found. Outside
								// stage 7 it stays in the array with state 5. In stage 7 its array
								// slot is set to null.
								for (int i = 0; i < PlayerManager.players.length; i++) {
									Unit unit = PlayerManager.players[i];
									if (unit != null && leaverId == unit.id) {
										if (RoomScreen.stage != 7) {
											PlayerManager.players[i].state = 5;
											break;
										}
										PlayerManager.players[i] = null;
										break;
									}
								}
							}
							// Outside stage 7 the camera returns to the current player. The
							// notifyAll then wakes every thread waiting on lock, so paced battle
							// handling can resume.
							if (RoomScreen.stage != 7) {
								GameScene.camera.followUnit(PlayerManager.currentPlayer);
							}
							synchronized (lock) {
								lock.notifyAll();
							}
							GameUtil.log("<< LeaveBoard ID : " + leaverId);
							break;
						}
					case 16:
						{
							int whoId = message.reader().readInt();
							boolean ready = message.reader().readBoolean();
							listener.onPlayerReady(whoId, ready);
							break;
						}
					case 19:
						{
							// A short is skipped before the bet amount, which is passed to the
							// room screen.
							message.reader().readShort();
							int betMoney = message.reader().readInt();
							CCanvas.roomScreen.setBet(betMoney);
							GameUtil.log("NHAN M - DAT TIEN CUOC: " + betMoney);
							break;
						}
					case 20:
						{
							GameUtil.log("START ARMY");
							// The room's pendingList is emptied here. Boss packets (command 89)
							// add to it before a battle starts.
							CCanvas.roomScreen.pendingList.removeAllElements();
							short[] onHits = new short[5];
							// In endMode, five hit shorts come before the turn data. Otherwise
							// they are absent and onHits stays all zero.
							if (GameScene.endMode) {
								for (int i = 0; i < 5; i++) {
									onHits[i] = message.reader().readShort();
								}
							}
							byte currentTurn = message.reader().readByte();
							byte myIndex = message.reader().readByte();
							// The team point is read as an unsigned short, so it ranges from 0 to
							// 65535.
							int myPoint = message.reader().readUnsignedShort();
							byte soldierCount;
							// Stage 7 sends its soldier count explicitly. Every other stage always
							// has exactly 8 soldier records.
							if (RoomScreen.stage == 7) {
								soldierCount = message.reader().readByte();
							} else {
								soldierCount = 8;
							}
							GameUtil.log("TEAM POINT= " + myPoint);
							short[] x1 = new short[soldierCount];
							short[] y1 = new short[soldierCount];
							short[] types = new short[soldierCount];
							for (int i = 0; i < soldierCount; i++) {
								x1[i] = message.reader().readShort();
								// An x of -1 marks an absent soldier. No y or type follows it, y
								// is set to -1 and type stays 0.
								if (x1[i] != -1) {
									y1[i] = message.reader().readShort();
									types[i] = message.reader().readShort();
								} else {
									y1[i] = -1;
								}
								GameUtil.log("X= " + x1[i] + " Y= " + y1[i]);
							}
							if (CCanvas.gameScene == null) {
								CCanvas.gameScene = new GameScene();
							}
							// A normal start goes through GameScene.startGame with the room screen
							// as its back screen. endMode goes through BattleState.startBattle,
							// which also receives myIndex and the hit values.
							if (!GameScene.endMode) {
								CCanvas.gameScene.startGame(currentTurn, x1, y1, types, myPoint);
								CCanvas.gameScene.setScreen(CCanvas.roomScreen);
							} else {
								BattleState battle = CCanvas.battleState;
								BattleState.startBattle(currentTurn, myIndex, x1, y1, types, onHits);
							}
							// Room item slots 4 to 7 map to bought items 12 to 15. Each slot with
							// a value of 0 or more lowers that item's level by one. Command 112
							// later sets these four levels again from the server.
							if (CCanvas.roomScreen.slotValues[4] >= 0) {
								BuyScreen.getItem(12).level--;
							}
							if (CCanvas.roomScreen.slotValues[5] >= 0) {
								BuyScreen.getItem(13).level--;
							}
							if (CCanvas.roomScreen.slotValues[6] >= 0) {
								BuyScreen.getItem(14).level--;
							}
							if (CCanvas.roomScreen.slotValues[7] >= 0) {
								BuyScreen.getItem(15).level--;
							}
							// The menu is cleared, battle state is deactivated, leftover
							// explosions are removed and a wait message is shown. turnPending lets
							// command 24 clear that message when the first turn arrives.
							CCanvas.clearMenu();
							CCanvas.battleState.active = false;
							BulletPattern.clearExplosions();
							CCanvas.showMessage(Strings.pleaseWait());
							turnPending = true;
							break;
						}
					case 21:
						{
							byte moverIndex = message.reader().readByte();
							short toX = message.reader().readShort();
							short toY = message.reader().readShort();
							GameUtil.log("NHAN MOVE + move= " + moverIndex + " x=" + toX + " y=" + toY);
							// A move to the unit's current position is ignored completely, with no
							// target set and no wait. A null unit at that index throws into the
							// outer catch.
							if (PlayerManager.players[moverIndex].x == toX && PlayerManager.players[moverIndex].y == toY) {
								break;
							}
							PlayerManager manager = GameScene.battle;
							PlayerManager.setPlayerTarget(moverIndex, toX, toY);
							// For other players' moves that are not auto-moves, the network thread
							// blocks on lock until it is notified, so later packets are not
							// handled in the meantime. The local player's own moves never block.
							if (moverIndex != GameScene.myIndex && !PlayerManager.players[moverIndex].autoMove) {
								synchronized (lock) {
									lock.wait();
								}
							}
							break;
						}
					case 22:
					case 84:
						{
							// The shot header is read in this order: path type, critical, shooter
							// index, bullet id, start x and y, then force.
							byte pathType = message.reader().readByte();
							GameUtil.log("TYPE SHOOT= " + pathType);
							byte critical = message.reader().readByte();
							GameUtil.log("FIRE ARMY critical= " + critical);
							byte shooterIndex = message.reader().readByte();
							byte bulletId = message.reader().readByte();
							short startX = message.reader().readShort();
							short startY = message.reader().readShort();
							short force = message.reader().readShort();
							GameUtil.log("AAAAAA");
							byte extra = 0;
							GameUtil.log("BBBBB");
							// Extra fields depend on the bullet id. Ids 17 and 19 add one extra
							// byte. Ids 14 and 40 set both BulletPattern.angle and kind. Ids 44,
							// 45 and 47 set only the angle. Any other id reads nothing here.
							if (bulletId == 17 || bulletId == 19) {
								extra = message.reader().readByte();
							}
							if (bulletId == 14 || bulletId == 40) {
								BulletPattern.angle = message.reader().readByte();
								BulletPattern.kind = message.reader().readByte();
							}
							if (bulletId == 44 || bulletId == 45 || bulletId == 47) {
								BulletPattern.angle = message.reader().readByte();
								GameUtil.log("ANGLE= " + BulletPattern.angle);
							}
							byte bulletKind = message.reader().readByte();
							// The bullet count sizes the four path arrays and is also stored as
							// BulletPattern.shotLevel.
							byte bulletCount = message.reader().readByte();
							BulletPattern.shotLevel = bulletCount;
							GameUtil.log("NBULL= " + bulletCount);
							short[][] xpath = new short[bulletCount][];
							short[][] ypath = new short[bulletCount][];
							short[][] xHit = new short[bulletCount][];
							short[][] yHit = new short[bulletCount][];
							for (int i = 0; i < bulletCount; i++) {
								short pathLength = message.reader().readShort();
								GameUtil.log("LENT= " + pathLength);
								short[] dx = new short[pathLength];
								short[] dy = new short[pathLength];
								short[] x = new short[pathLength];
								short[] y = new short[pathLength];
								// Path type 0 is delta-encoded. The first point is two absolute
								// shorts, and each later point adds signed byte deltas to the
								// previous one. Starting at (100,200), deltas (3,-2) and (4,-1)
								// give (103,198) and then (107,197).
								if (pathType == 0) {
									for (int j = 0; j < pathLength; j++) {
										if (j == 0) {
											dx[j] = message.reader().readShort();
											dy[j] = message.reader().readShort();
											x[j] = dx[j];
											y[j] = dy[j];
										} else if (j == pathLength - 1 && bulletId == 49) {
											try {
												x[j] = message.reader().readShort();
												y[j] = message.reader().readShort();
												if (bulletId == 49) {
													Projectile.velocityX = message.reader().readByte();
													Projectile.velocityY = message.reader().readByte();
													GameUtil.log("dxLaser= " + Projectile.velocityX + " dy= " + Projectile.velocityY);
													if (Projectile.velocityX != 0) {
														// A non-zero laser velocity is doubled on both axes
														// until the absolute x value reaches at least 15,
														// which keeps the direction ratio. For example
														// (3,-1) becomes (6,-2), then (12,-4), then (24,-8).
														// A zero x velocity skips the loop, since doubling
														// zero could never reach 15.
														while (Math.abs(Projectile.velocityX) < 15) {
															Projectile.velocityX += Projectile.velocityX;
															Projectile.velocityY += Projectile.velocityY;
														}
													}
												}
											} catch (Exception e) {
												break;
											}
										} else {
											dx[j] = message.reader().readByte();
											dy[j] = message.reader().readByte();
											x[j] = (short) (x[j - 1] + dx[j]);
											y[j] = (short) (y[j - 1] + dy[j]);
										}
										GameUtil.log("xPaint= " + x[j] + "yPaint= " + y[j]);
									}
								}
								// Path type 1 sends every point as absolute shorts.
								if (pathType == 1) {
									for (int j = 0; j < pathLength; j++) {
										x[j] = message.reader().readShort();
										y[j] = message.reader().readShort();
									}
								}
								xpath[i] = x;
								ypath[i] = y;
								// Only bullet 48 carries a per-bullet list of hit points. For
								// every other bullet, xHit[i] and yHit[i] stay null.
								if (bulletId == 48) {
									byte hitCount = message.reader().readByte();
									short[] hitPointsX = new short[hitCount];
									short[] hitPointsY = new short[hitCount];
									for (int j = 0; j < hitCount; j++) {
										hitPointsX[j] = message.reader().readShort();
										hitPointsY[j] = message.reader().readShort();
										GameUtil.log("xHit= " + hitPointsX[j]);
									}
									xHit[i] = hitPointsX;
									yHit[i] = hitPointsY;
								}
							}
							byte superType = message.reader().readByte();
							GameUtil.log("type sieu cao= " + superType);
							short xsuper = -1;
							short ysuper = -1;
							// Super types 1 and 2 add a super position. Any other value leaves
							// both coordinates at -1.
							if (superType == 1 || superType == 2) {
								xsuper = message.reader().readShort();
								ysuper = message.reader().readShort();
								GameUtil.log("xsuper= " + xsuper + " ysuper= " + ysuper);
							}
							// Everything parsed is handed to the shooter's unit. While the game
							// scene is showing, the network thread then waits on lock before
							// taking the next packet.
							PlayerManager.players[shooterIndex]
									.applyShot(critical, shooterIndex, startX, startY, bulletId, xpath, ypath, bulletKind, extra,
									force, xHit, yHit, xsuper, ysuper);
							if (CCanvas.currentScreen == CCanvas.gameScene) {
								synchronized (lock) {
									lock.wait();
								}
							}
							break;
						}
					case 24:
						{
							GameUtil.log("NEXT TURN");
							byte nextIndex = message.reader().readByte();
							// Each turn change clears Unit.spritesLoaded and resets the turn
							// counter. Only the first turn after a battle start clears the menu
							// left by command 20.
							Unit.spritesLoaded = false;
							PlayerManager manager = GameScene.battle;
							PlayerManager.setNextPlayer(nextIndex);
							GameScene.turnCount = 0;
							if (turnPending) {
								turnPending = false;
								CCanvas.clearMenu();
							}
							break;
						}
					case 25:
						{
							byte markType = message.reader().readByte();
							byte subType = message.reader().readByte();
							GameScene.setAim(markType, subType);
							System.out.println("Nhan Message: CHANGE WIND: " + markType + " : " + subType);
							break;
						}
					case 26:
						{
							byte turn = message.reader().readByte();
							byte type = message.reader().readByte();
							GameUtil.log("USED ITEM = " + type);
							PlayerManager.players[turn].useItem(type, true, 0);
							break;
						}
					// Friend records are read until the reader reports nothing left. The ready
					// flag is any non-zero byte, and equipment goes into the row for the received
					// character type.
					case 29:
						{
							Vector friendList = new Vector<>();
							while (message.reader().available() > 0) {
								UnitData memberInfo = new UnitData();
								memberInfo.playerId = message.reader().readInt();
								memberInfo.name = message.reader().readUTF();
								GameUtil.log("name= " + memberInfo.name);
								memberInfo.xu = message.reader().readInt();
								memberInfo.characterType = message.reader().readByte();
								memberInfo.clanId = message.reader().readShort();
								memberInfo.ready = message.reader().readByte() != 0;
								memberInfo.level = message.reader().readByte();
								memberInfo.levelPercent = message.reader().readByte();
								memberInfo.updateLevel();
								short[] equips = new short[5];
								for (int i = 0; i < 5; i++) {
									equips[i] = message.reader().readShort();
									memberInfo.equips[memberInfo.characterType][i] = equips[i];
									memberInfo.buildFrames();
								}
								friendList.addElement(memberInfo);
							}
							listener.onFriendList(friendList);
							break;
						}
					case 32:
						{
							byte index = message.reader().readByte();
							listener.onConnectResult(index);
							break;
						}
					case 33:
						{
							byte index = message.reader().readByte();
							listener.onNetworkStatus(index);
							break;
						}
					case 34:
						// A leading int of -1 means there is no profile. Only the no-event message
						// at the end of this case runs, because the populated branch always breaks
						// earlier.
						if (message.reader().readInt() != -1) {
							String clanName = message.reader().readUTF();
							int xu = message.reader().readInt();
							byte level = message.reader().readByte();
							byte levelPercent = message.reader().readByte();
							int luong = message.reader().readInt();
							int exp = message.reader().readInt();
							int nextExp = message.reader().readInt();
							int cup = message.reader().readInt();
							new UnitData();
							// The panel's fields are reused for other values: xu goes into
							// currentCount, luong into maxCount, exp and next exp into currentHp
							// and maxHp, and cup into rank.
							CCanvas.playerInfoPanel.baseStat = level;
							CCanvas.playerInfoPanel.bonusPercent = levelPercent;
							CCanvas.playerInfoPanel.currentCount = xu;
							CCanvas.playerInfoPanel.maxCount = luong;
							CCanvas.playerInfoPanel.currentHp = exp;
							CCanvas.playerInfoPanel.maxHp = nextExp;
							CCanvas.playerInfoPanel.rank = cup;
							CCanvas.playerInfoPanel.title = message.reader().readUTF();
							// The clan icon is looked up by the local player's clan id, not by
							// anything in this packet. If the icon is not cached, requestClan is
							// called with that id.
							if (CCanvas.iconHistory.hasIcon(TerrainMidlet.player.clanId)) {
								CCanvas.playerInfoPanel.icon = CCanvas.iconHistory.getIcon(TerrainMidlet.player.clanId);
							} else {
								NetworkManager.getInstance().requestClan(TerrainMidlet.player.clanId);
							}
							String summary = Strings.nameLabel() + ": " + clanName + ". " + Strings.rewardLabel() + ": " + xu
									+ Strings.xuUnit() + "-" + luong + Strings.luongUnit() + ". Level:" + level + "+" + levelPercent + "%";
							// On the room screen the profile appears only as a one-line summary
							// message. Elsewhere the menu is cleared and the full panel is
							// entered.
							if (CCanvas.currentScreen == CCanvas.roomScreen) {
								CCanvas.showMessage(summary);
								break;
							}
							CCanvas.clearMenu();
							CCanvas.playerInfoPanel.enter();
							break;
						}
						CCanvas.showMessage(Strings.noEventText());
						break;
					case 36:
						{
							Vector friends = new Vector<>();
							// Id and name pairs are read until the reader reports nothing
							// available, then passed to onServerList.
							while (message.reader().available() > 0) {
								UnitData player = new UnitData();
								player.playerId = message.reader().readInt();
								player.name = message.reader().readUTF();
								friends.addElement(player);
							}
							listener.onServerList(friends);
							break;
						}
					case 45:
						listener.onError(message.reader().readUTF());
						break;
					case 46:
						listener.onInfo(message.reader().readUTF());
						break;
					case 47:
						{
							GameEventListener unusedListener = listener;
							// The string is read so the stream stays aligned, but it is not used.
							message.reader().readUTF();
							break;
						}
					case 48:
						// The two UTF arguments are evaluated left to right, so the first string
						// read is the first argument.
						listener.onLink(message.reader().readUTF(), message.reader().readUTF());
						break;
					case 50:
						{
							// The round result is shown, room readiness is reset and the room
							// status is set to 5. notifyAll then releases any thread waiting on
							// lock.
							byte resultA = message.reader().readByte();
							byte resultB = message.reader().readByte();
							int reward = message.reader().readInt();
							CCanvas.gameScene.showRoundResult(resultA, resultB, reward);
							CCanvas.roomScreen.resetReady();
							CCanvas.roomScreen.status = 5;
							synchronized (lock) {
								lock.notifyAll();
								break;
							}
						}
					case 51:
						{
							byte playerNumb = message.reader().readByte();
							// The HP is an unsigned short. Outside stage 7 the first byte is a
							// slot index and an empty slot is skipped. In stage 7 the byte is
							// resolved as a player id through getPlayerById.
							int hp = message.reader().readUnsignedShort();
							byte act = message.reader().readByte();
							if (RoomScreen.stage != 7) {
								if (PlayerManager.players[playerNumb] != null) {
									PlayerManager.players[playerNumb].updateHp(hp, act);
								}
								break;
							}
							if (PlayerManager.getPlayerById(playerNumb) != null) {
								PlayerManager.getPlayerById(playerNumb).updateHp(hp, act);
							}
							break;
						}
					case 52:
						{
							int whoBonus = message.reader().readInt();
							GameUtil.log(whoBonus + " whoBonus");
							// The first int after the id is the change shown as floating damage
							// text. The second is the new xu balance, which is applied only when
							// the id is the local player's.
							int money = message.reader().readInt();
							int amount = message.reader().readInt();
							if (whoBonus == TerrainMidlet.player.playerId) {
								TerrainMidlet.player.xu = amount;
							}
							if (CCanvas.currentScreen == CCanvas.gameScene) {
								CCanvas.gameScene.showDamage(money, whoBonus);
							}
							GameUtil.log("<< BonusMoney ID " + whoBonus + " Money " + money);
							break;
						}
					case 53:
						{
							GameUtil.log("UPDATE XY");
							byte playerIndex = message.reader().readByte();
							short x = message.reader().readShort();
							short y = message.reader().readShort();
							PlayerManager manager = GameScene.battle;
							// The unit is placed at the new position directly, and moveTarget is
							// reset to -1 so that no earlier move target remains.
							PlayerManager.setPlayerPosition(playerIndex, x, y);
							PlayerManager.players[playerIndex].moveTarget = -1;
							break;
						}
					case 63:
						{
							String text = message.reader().readUTF();
							String data = message.reader().readUTF();
							String target = message.reader().readUTF();
							// The SMS data and destination are captured in the callback and used
							// only if the player confirms the dialog.
							CCanvas.showConfirm(text, new SendSmsCallback(this, data, target));
							GameUtil.log("text: " + text + "    data: " + data + "    to: " + target);
							break;
						}
					case 64:
						{
							// Every block length in this config packet is a signed byte, so each
							// block holds at most 127 entries.
							byte saveLength = message.reader().readByte();
							byte[] saveData = new byte[saveLength];
							message.reader().read(saveData, 0, saveLength);
							byte angleCount = message.reader().readByte();
							short[] angles = new short[angleCount];
							for (int i = 0; i < angleCount; i++) {
								angles[i] = message.reader().readShort();
							}
							byte coinLength = message.reader().readByte();
							byte[] coinData = new byte[coinLength];
							message.reader().read(coinData, 0, coinLength);
							byte gemLength = message.reader().readByte();
							byte[] gemData = new byte[gemLength];
							message.reader().read(gemData, 0, gemLength);
							PlayerManager.gameMode = message.reader().readByte();
							byte bossMapCount = message.reader().readByte();
							// The boss map indices and the map bytes share the same count, so the
							// two arrays are parallel.
							RoomScreen.levelIndices = new byte[bossMapCount];
							for (int i = 0; i < bossMapCount; i++) {
								RoomScreen.levelIndices[i] = message.reader().readByte();
								GameUtil.log("map boss= " + RoomScreen.levelIndices[i]);
							}
							RoomScreen.mapBytes = new byte[bossMapCount];
							for (int i = 0; i < bossMapCount; i++) {
								RoomScreen.mapBytes[i] = message.reader().readByte();
							}
							PlayerManager.maxPlayerCount = message.reader().readByte();
							Projectile.data = saveData;
							// Both angle fields receive the same array reference, so changing one
							// array's contents is visible through the other.
							Unit.minAngles = angles;
							Unit.defaultMinAngles = angles;
							ItemCarouselScreen.levelCoins = coinData;
							ItemCarouselScreen.levelGems = gemData;
							// New carousel and level-select screens are created only after all the
							// statics above have been assigned.
							CCanvas.itemCarouselScreen = new ItemCarouselScreen();
							CCanvas.levelSelectScreen = new LevelSelectScreen();
							break;
						}
					case 69:
						{
							int whoId = message.reader().readInt();
							byte type = message.reader().readByte();
							CCanvas.clearMenu();
							// Only the local player's character type is updated. The carousel
							// selection and menu clearing happen for any player id.
							if (whoId == TerrainMidlet.player.playerId) {
								TerrainMidlet.player.characterType = type;
							}
							CCanvas.itemCarouselScreen.selectItem();
							GameUtil.log("<< change player " + type);
							break;
						}
					case 71:
						{
							int whoId = message.reader().readInt();
							byte slot = message.reader().readByte();
							listener.onPlayerAction(whoId, slot);
							break;
						}
					case 72:
						{
							byte count = message.reader().readByte();
							GameUtil.log("nITEM BUY= " + count);
							byte[] itemIndices = new byte[count];
							byte[] levels = new byte[count];
							for (int i = 0; i < count; i++) {
								itemIndices[i] = message.reader().readByte();
								levels[i] = message.reader().readByte();
							}
							// Java evaluates arguments left to right, so the first of the two
							// trailing ints is the fourth argument to applyStockUpdate and the
							// second is the fifth.
							BuyScreen.applyStockUpdate(count, itemIndices, levels, message.reader().readInt(), message.reader().readInt());
							break;
						}
					case 74:
						{
							byte itemIndex = message.reader().readByte();
							// The server index is relative to the carousel's previewCount.
							ItemCarouselScreen.owned[itemIndex + ItemCarouselScreen.previewCount] = 1;
							// After the ownership flag is set, the carousel buttons are refreshed
							// and the menu is cleared.
							CCanvas.itemCarouselScreen.refreshButtons();
							CCanvas.clearMenu();
							break;
						}
					case 75:
						{
							byte mapId = message.reader().readByte();
							GameUtil.log("Map ID = " + mapId);
							// Unless the gift screen is showing, the current screen is switched to
							// the room screen without calling its enter.
							if (CCanvas.currentScreen != CCanvas.giftScreen) {
								CCanvas.currentScreen = CCanvas.roomScreen;
							}
							CCanvas.roomScreen.resetReady();
							RoomScreen.mapIndex = mapId;
							// Maps 27 and 100 skip the wait prompt, the clearing of holes and the
							// terrain load. Every other map id clears all holes before loading.
							if (mapId != 27 && mapId != 100) {
								CCanvas.showPrompt(Strings.pleaseWait());
								HoleManager.holes.removeAllElements();
								GameScene.holeManager.loadLevel(mapId);
							}
							// A sync request with value -3 is sent only when popupText is not the
							// empty-string instance. This is a reference comparison, not a content
							// comparison.
							if (GameScene.popupText != "") {
								NetworkManager.getInstance().sendSync((byte) -3);
							}
							break;
						}
					case 76:
						{
							RoomScreen.points = message.reader().readByte();
							byte boardId = message.reader().readByte();
							String boardName = message.reader().readUTF();
							// The stage stored here is the value that many battle handlers compare
							// with 7 to choose their packet layout and unit lookup.
							RoomScreen.stage = message.reader().readByte();
							GameUtil.log("boardID= " + boardId + " boardName= " + boardName);
							ScrollListScreen.setStatusMessage(boardId, boardName);
							break;
						}
					case 78:
						{
							// A true flag means a member list follows. A false flag means an
							// invite follows, made of the inviter's name, a room byte, a board id
							// and a board name, shown as a two-option dialog.
							if (message.reader().readBoolean()) {
								byte count = message.reader().readByte();
								Vector members = new Vector<>();
								for (int i = 0; i < count; i++) {
									UnitData memberInfo = new UnitData();
									// Member records use their own field order: name before id,
									// then character type, xu, level, percent and five equipment
									// shorts. Every member is marked ready.
									memberInfo.name = message.reader().readUTF();
									memberInfo.playerId = message.reader().readInt();
									memberInfo.characterType = message.reader().readByte();
									memberInfo.xu = message.reader().readInt();
									memberInfo.level = message.reader().readByte();
									memberInfo.levelPercent = message.reader().readByte();
									for (int j = 0; j < 5; j++) {
										memberInfo.equips[memberInfo.characterType][j] = message.reader().readShort();
									}
									memberInfo.updateLevel();
									memberInfo.buildFrames();
									memberInfo.ready = true;
									members.addElement(memberInfo);
								}
								CCanvas.clearMenu();
								GameMessenger.getInstance();
								GameMessenger.showClanMembers(members);
								break;
							}
							GameUtil.log("Someone invite ");
							String name = message.reader().readUTF();
							byte room = message.reader().readByte();
							byte boardId = message.reader().readByte();
							String boardName = message.reader().readUTF();
							CCanvas.showTwoOptions(name, new SelectSlotAction(this, room, boardId, boardName), new InviteDeclineCallback(this));
							break;
						}
					case 83:
						{
							GameUtil.log("THOAT TRAINING");
							// Leaving training turns tutorial mode off, enters battle state and
							// ends the game. notify then wakes a single waiter on lock, not all of
							// them.
							GameScene.tutorialMode = false;
							CCanvas.battleState.enter();
							GameScene scene = CCanvas.gameScene;
							GameScene.endGame();
							synchronized (lock) {
								lock.notify();
								break;
							}
						}
					case 93:
						{
							byte playerIndex = message.reader().readByte();
							short toX = message.reader().readShort();
							short toY = message.reader().readShort();
							GameUtil.log("FLY  x= " + toX + " y= " + toY);
							PlayerManager manager = GameScene.battle;
							// The unit is moved, the camera follows it and, while the game scene
							// is showing, the network thread waits on lock.
							PlayerManager.movePlayer(playerIndex, toX, toY);
							GameScene.camera.followUnit(playerIndex);
							if (CCanvas.currentScreen == CCanvas.gameScene) {
								synchronized (lock) {
									lock.wait();
								}
							}
							break;
						}
					case 122:
						{
							Vector options = new Vector<>();
							byte action = message.reader().readByte();
							GameUtil.log("action= " + action);
							// Action 0 brings SMS options read until the reader reports nothing
							// available. Action 2 brings a single money id with its content. Any
							// other action reads nothing more.
							if (action == 0) {
								while (message.reader().available() > 0) {
									SmsOption option = new SmsOption();
									option.id = message.reader().readUTF();
									option.content = message.reader().readUTF();
									option.number = message.reader().readUTF();
									options.addElement(option);
									GameUtil.log("id= " + option.id + " content=" + option.content);
								}
								listener.onSmsOptions(options);
							}
							if (action == 2) {
								String moneyId = message.reader().readUTF();
								String content = message.reader().readUTF();
								listener.onSmsRequest(moneyId, content);
								GameUtil.log(" money id= " + moneyId + " content=" + content);
							}
							break;
						}
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onDisconnected()
	{
		// A lost connection is reported to the listener as leaving the room.
		listener.onLeaveRoom();
	}

	@Override
	public final void onExtendedMessage(Packet message) {
		try {
			if (message != null) {
				GameUtil.log("msg= " + message.commandId);
				switch (message.commandId) {
					case -25:
						{
							int requestId = message.reader().readInt();
							// The request id is captured in the confirm callback. The message text
							// is read while the arguments are evaluated.
							CCanvas.showConfirm(message.reader().readUTF(), new SendRequestAction(this, requestId));
							break;
						}
					case -24:
						{
							byte type = message.reader().readByte();
							int currCup = message.reader().readInt();
							GameUtil.log("curr CUP= " + currCup);
							// The new cup total always updates the local player. The gold display
							// appears only in battle, and only when the local unit slot is filled.
							TerrainMidlet.player.cup = currCup;
							if (CCanvas.currentScreen == CCanvas.gameScene && PlayerManager.players[GameScene.myIndex] != null) {
								PlayerManager.players[GameScene.myIndex].showGold(type);
							}
							break;
						}
					case -23:
						{
							GameUtil.log("MISSION");
							CCanvas.clearMenu();
							Vector missions = new Vector<>();
							// Mission records are read until the reader reports nothing available.
							// The second byte is skipped, and the rest are title, detail,
							// progress, total and a done flag.
							while (message.reader().available() > 0) {
								ItemInfo item = new ItemInfo();
								item.id = message.reader().readByte();
								message.reader().readByte();
								item.title = message.reader().readUTF();
								item.detail = message.reader().readUTF();
								item.progress = message.reader().readInt();
								item.total = message.reader().readInt();
								item.done = message.reader().readBoolean();
								missions.addElement(item);
							}
							CCanvas.taskListScreen.setItems(missions);
							CCanvas.taskListScreen.enter();
							break;
						}
					case -22:
						// This writes into the clan detail object that command 117 installs.
						CCanvas.clanListScreen.clanDetail.xu = message.reader().readInt();
						CCanvas.clanListScreen.clanDetail.luong = message.reader().readInt();
						break;
					case -19:
						{
							GameUtil.log("Change room name");
							byte count = message.reader().readByte();
							// Each entry's label index is roomIndex + roomOffset + 1. Room index 2
							// with offset 3 updates label 6.
							for (int i = 0; i < count; i++) {
								byte roomIndex = message.reader().readByte();
								String roomName = message.reader().readUTF();
								byte roomOffset = message.reader().readByte();
								CCanvas.levelSelectScreen.setLabel(roomIndex + roomOffset + 1, roomName);
							}
							break;
						}
					case -18:
						{
							byte action = message.reader().readByte();
							GameUtil.log("FOMULA= " + action);
							// Action 0 shows one info string with a refresh action. Action 1
							// rebuilds the whole formula list, and any other value reads nothing
							// more.
							if (action == 0) {
								String info = message.reader().readUTF();
								GameUtil.log("fInfo= " + info);
								CCanvas.showOneOption(info, new RefreshCanvasAction(this));
							}
							if (action == 1) {
								CCanvas.formulaScreen.entries.removeAllElements();
								CCanvas.clearMenu();
								// The shared byte q is stored as offsetX on every entry, and each
								// entry's stone requirement is stored as frame.
								byte q = message.reader().readByte();
								byte formulaCount = message.reader().readByte();
								GameUtil.log(" nFomular= " + formulaCount);
								for (int i = 0; i < formulaCount; i++) {
									Animation anim = new Animation();
									byte eqId = message.reader().readByte();
									String eqName = message.reader().readUTF();
									byte needRock = message.reader().readByte();
									byte equipType = message.reader().readByte();
									byte classIndex = message.reader().readByte();
									// The displayed equipment comes from the GlassLayer lookup for
									// type, class and id, and then takes the name received in the
									// packet.
									anim.sequence = GlassLayer.copyGlass(equipType, classIndex, eqId);
									anim.sequence.name = eqName;
									GameUtil.log("Name equip= " + eqName);
									anim.frame = needRock;
									anim.offsetX = q;
									byte numMaterial = message.reader().readByte();
									anim.images = new Bitmap[numMaterial];
									anim.names = new String[numMaterial];
									anim.texts = new String[numMaterial];
									anim.widths = new int[numMaterial];
									for (int j = 0; j < numMaterial; j++) {
										byte iconId = message.reader().readByte();
										String label = message.reader().readUTF();
										anim.texts[j] = label;
										// A missing material icon is requested with target 4 and
										// the formula's index i. The icon id is kept in widths[j]
										// so that command 126 can match the arriving bitmap to
										// this slot.
										if (BitmapRegistry.hasEntry(iconId)) {
											anim.images[j] = BitmapRegistry.getEntry(iconId);
										} else {
											NetworkManager.getInstance().requestIcon((byte) 4, iconId, (byte) i);
										}
										anim.widths[j] = iconId;
										int haveMat = message.reader().readUnsignedByte();
										int material = message.reader().readUnsignedByte();
										// The owned count is read before the needed count, but the
										// label shows needed first. Bytes 2 then 5 produce "5/2".
										anim.names[j] = material + "/" + haveMat;
										GameUtil.log("Image id= " + iconId + " numMaterial= " + anim.names[j]);
									}
									byte resultId = message.reader().readByte();
									String des = message.reader().readUTF();
									byte typeEffect = message.reader().readByte();
									// A non-zero effect value is appended after a space, so
									// description X with effect 3 becomes "X 3". A zero effect
									// adds nothing.
									String resultName = des + (typeEffect != 0 ? " " + typeEffect : "");
									boolean isHave = message.reader().readBoolean();
									boolean isSuc = message.reader().readBoolean();
									byte hintCount = message.reader().readByte();
									anim.hints = new String[hintCount];
									for (int j = 0; j < hintCount; j++) {
										anim.hints[j] = message.reader().readUTF();
									}
									// Each hint reserves 18 pixels of height, so three hints give
									// an offsetY of 54.
									anim.offsetY = hintCount * 18;
									anim.loop = isHave;
									GameUtil.log("is Have= " + isHave);
									anim.frames = GlassLayer.copyGlass(equipType, classIndex, resultId);
									anim.frames.name = resultName;
									anim.visible = isSuc;
									GameUtil.log("is Finish= " + isSuc);
									CCanvas.formulaScreen.addEntry(anim);
								}
								// The formula screen's back screen follows whichever of the two
								// equipment screens is showing. From any other screen, no back
								// screen is set.
								if (CCanvas.currentScreen == CCanvas.equipmentPanel) {
									CCanvas.formulaScreen.setScreen(CCanvas.equipmentPanel);
								}
								if (CCanvas.currentScreen == CCanvas.materialScreen) {
									CCanvas.formulaScreen.setScreen(CCanvas.materialScreen);
								}
							}
							break;
						}
					case -17:
						{
							byte giftAction = message.reader().readByte();
							GameUtil.log("Lucky Gift id= " + giftAction);
							// Action -1 opens the gift screen. The text is wrapped to screen width
							// minus 80, and on screens narrower than 200 it is also shown as a
							// message. The gift type sets the popup limit.
							if (giftAction == -1) {
								byte giftType = message.reader().readByte();
								String text = message.reader().readUTF();
								if (CCanvas.screenWidth < 200) {
									CCanvas.showMessage(text);
								}
								GiftScreen.labels = TextStyle.bodyStyle.wrapText(text, CCanvas.screenWidth - 80);
								GiftScreen.popup = new Popup();
								GiftScreen.popup.setLimit(giftType);
								GiftScreen.popup.reset();
								CCanvas.clearMenu();
								CCanvas.giftScreen.enter();
							}
							// Action 0 reveals one slot. Gifts of kind 2 need their bitmap, which
							// is requested with target 3 and the slot index, and command 126
							// stores it.
							if (giftAction == 0) {
								byte slotIndex = message.reader().readByte();
								SelectionMarker gift = new SelectionMarker();
								byte giftType = message.reader().readByte();
								byte iconId = message.reader().readByte();
								String giftName = message.reader().readUTF();
								gift.x = slotIndex;
								gift.kind = giftType;
								gift.text = giftName;
								gift.icon = iconId;
								gift.armed = true;
								gift.active = true;
								CCanvas.giftScreen.slots[slotIndex] = gift;
								GameUtil.log("index= " + slotIndex + "idIcon= " + gift.icon);
								if (gift.kind == 2) {
									NetworkManager.getInstance().requestIcon((byte) 3, gift.icon, slotIndex);
								}
							}
							// Action -2 reveals all 12 slots in order. A type of -1 marks an empty
							// slot with no further bytes, and each filled slot also gets slot
							// state -1.
							if (giftAction == -2) {
								GameUtil.log("mo het qua");
								for (int i = 0; i < 12; i++) {
									SelectionMarker gift = new SelectionMarker();
									byte giftType = message.reader().readByte();
									GameUtil.log("type= " + giftType);
									if (giftType != -1) {
										byte iconId = message.reader().readByte();
										String giftName = message.reader().readUTF();
										gift.x = i;
										gift.kind = giftType;
										gift.text = giftName;
										gift.icon = iconId;
										gift.active = true;
										gift.armed = true;
										CCanvas.giftScreen.slots[i] = gift;
										CCanvas.giftScreen.slotStates[i] = -1;
										if (gift.kind == 2) {
											NetworkManager.getInstance().requestIcon((byte) 3, gift.icon, (byte) i);
										}
									}
								}
								CCanvas.giftScreen.revealed = true;
								CCanvas.giftScreen.rebuildMenu();
							}
							break;
						}
					case -14:
						{
							GameUtil.log("BANG THANH TICH");
							byte actionType = message.reader().readByte();
							GameUtil.log("TypE= " + actionType);
							// Action -1 only loads the category names into row 7 of
							// BattleState.categoryNames and returns.
							if (actionType == -1) {
								byte achievementCount = message.reader().readByte();
								BattleState.categoryNames[7] = new String[achievementCount];
								for (int i = 0; i < achievementCount; i++) {
									BattleState.categoryNames[7][i] = message.reader().readUTF();
								}
								break;
							}
							byte page = message.reader().readByte();
							String subTitle = message.reader().readUTF();
							Vector listInfo = new Vector<>();
							while (message.reader().available() > 0) {
								UnitData memberPlayer = new UnitData();
								memberPlayer.playerId = message.reader().readInt();
								memberPlayer.name = message.reader().readUTF();
								memberPlayer.characterType = message.reader().readByte();
								memberPlayer.clanId = message.reader().readShort();
								GameUtil.log("STT= " + memberPlayer.rank);
								memberPlayer.level = message.reader().readByte();
								memberPlayer.levelPercent = message.reader().readByte();
								memberPlayer.updateLevel();
								// The rank is read as an unsigned byte (0 to 255), after the level
								// fields and before the five equipment shorts.
								memberPlayer.rank = message.reader().readUnsignedByte();
								for (int i = 0; i < 5; i++) {
									memberPlayer.equips[memberPlayer.characterType][i] = message.reader().readShort();
								}
								memberPlayer.subtitle = message.reader().readUTF();
								GameUtil.log("aa= " + memberPlayer.subtitle);
								memberPlayer.ready = true;
								memberPlayer.buildFrames();
								listInfo.addElement(memberPlayer);
							}
							// The action type is negated before being passed to the listener, so
							// an action type of 2 arrives as -2.
							listener.onRankingList((byte) -actionType, page, listInfo, subTitle);
							break;
						}
					case -12:
						{
							GameUtil.log("nhan shop biet doi");
							// The item list screen is created only the first time. Each record is
							// type, name, count, value, level and flag.
							if (CCanvas.itemListScreen == null) {
								CCanvas.itemListScreen = new ItemListScreen();
							}
							byte count = message.reader().readByte();
							GameUtil.log("nCL+ " + count);
							Vector items = new Vector<>();
							for (int i = 0; i < count; i++) {
								ItemData item = new ItemData();
								item.type = message.reader().readByte();
								item.name = message.reader().readUTF();
								GameUtil.log("name= " + item.name);
								item.count = message.reader().readInt();
								item.value = message.reader().readInt();
								item.level = message.reader().readByte();
								item.flag = message.reader().readByte();
								items.addElement(item);
							}
							CCanvas.itemListScreen.setItems(items);
							CCanvas.itemListScreen.enter();
							break;
						}
					case -10:
						// Exactly eight availability bytes fill GameScene.itemAvailable.
						for (int i = 0; i < 8; i++) {
							GameScene.itemAvailable[i] = message.reader().readByte();
							GameUtil.log("item num= " + GameScene.itemAvailable[i]);
						}
						break;
					case -7:
						{
							GameUtil.log("curr equip dbkey");
							UnitData player = TerrainMidlet.player;
							// Five database keys are always read. Empty equipment parts are
							// skipped, but their key is still consumed.
							for (int i = 0; i < 5; i++) {
								int dbkey = message.reader().readInt();
								if (player.equipped.parts[i] != null) {
									player.equipped.parts[i].typeId = dbkey;
								}
								GameUtil.log("dbkey = " + dbkey);
							}
							break;
						}
					case -6:
						{
							GameUtil.log("RANDOM MAP");
							byte mapId = message.reader().readByte();
							CCanvas.showPrompt(Strings.pleaseWait());
							HoleManager.holes.removeAllElements();
							// A random map drops the battle view back to the room screen without
							// calling enter, then loads the new terrain. System.gc only requests a
							// collection.
							if (CCanvas.currentScreen == CCanvas.gameScene) {
								CCanvas.currentScreen = CCanvas.roomScreen;
							}
							GameScene.holeManager.loadLevel(mapId);
							System.gc();
							break;
						}
					case -3:
						{
							Vector materials = new Vector<>();
							while (message.reader().available() > 0) {
								byte materialId = message.reader().readByte();
								String materialName = message.reader().readUTF();
								String detail = message.reader().readUTF();
								int priceXu = message.reader().readInt();
								int priceLuong = message.reader().readInt();
								byte level = message.reader().readByte();
								byte saleState = message.reader().readByte();
								Gear gear = new Gear();
								gear.spriteId = materialId;
								gear.name = materialName;
								gear.text = detail;
								gear.count = priceXu;
								gear.amount = priceLuong;
								gear.level = level;
								gear.iconMode = true;
								// A cached material icon is used directly. Otherwise it is
								// requested with target 1, and command 126 later stores it in the
								// registry and on the material screen.
								if (BitmapRegistry.hasEntry(materialId)) {
									gear.icon = BitmapRegistry.getEntry(materialId);
								} else {
									NetworkManager.getInstance().requestIcon((byte) 1, materialId, -1);
								}
								// A sale state of 0 marks the entry as expired, and any other
								// value leaves it unmarked.
								if (saleState == 0) {
									gear.expired = true;
								}
								materials.addElement(gear);
							}
							CCanvas.clearMenu();
							if (CCanvas.materialScreen == null) {
								CCanvas.materialScreen = new ItemGridScreen2();
							}
							CCanvas.materialScreen.setItems(materials);
							CCanvas.materialScreen.setScreen(CCanvas.battleState);
							break;
						}
					case -2:
						{
							GameUtil.log("VIP EQUIP");
							byte vipData = message.reader().readByte();
							UnitData player = TerrainMidlet.player;
							// A non-zero flag is followed by five VIP shorts for the current
							// character type, which rebuild its alternate frames and set its VIP
							// flag. A zero flag carries no shorts and clears the flag.
							if (vipData != 0) {
								for (int i = 0; i < 5; i++) {
									short vipEffectId = message.reader().readShort();
									GameUtil.log(" vip ID= " + vipEffectId);
									player.vipEquips[player.characterType][i] = vipEffectId;
								}
								player.buildAltFrames();
								TerrainMidlet.vipFlags[player.characterType] = true;
							} else {
								TerrainMidlet.vipFlags[player.characterType] = false;
							}
							CCanvas.equipmentScreen.recalcStats();
							break;
						}
					case 17:
						// A leading byte of 0 carries an info text for the equipment panel. Any
						// other value reads nothing more.
						if (message.reader().readByte() == 0) {
							String text = message.reader().readUTF();
							CCanvas.equipmentPanel.showInfo(text);
						}
						break;
					case 27:
						{
							byte type = message.reader().readByte();
							GameUtil.log("inventory Update type= " + type);
							// The first byte is the number of update actions that follow. Each
							// action starts with its own action byte.
							for (int i = 0; i < type; i++) {
								byte action = message.reader().readByte();
								GameUtil.log("action= " + action);
								// Action 0 removes a count from an item by id, and both equipment
								// screens are updated.
								if (action == 0) {
									int itemId = message.reader().readInt();
									byte removeCount = message.reader().readByte();
									GameUtil.log("nRemove= " + removeCount);
									CCanvas.equipmentScreen.reduceItemCount(itemId, removeCount);
									CCanvas.equipmentPanel.consumeItem(itemId, removeCount);
								} else {
									if (action == 2) {
										int itemId = message.reader().readInt();
										GameUtil.log("IDDB= " + itemId);
										byte vtLen = message.reader().readByte();
										byte[] newQualities = new byte[vtLen];
										for (int j = 0; j < vtLen; j++) {
											newQualities[j] = message.reader().readByte();
											GameUtil.log("ability= " + newQualities[j]);
										}
										byte mastery = message.reader().readByte();
										byte newLevel = message.reader().readByte();
										// The changed item is looked up only on whichever of the
										// two equipment screens is showing.
										Gear foundItem = null;
										if (CCanvas.currentScreen == CCanvas.equipmentPanel) {
											foundItem = CCanvas.equipmentPanel.findItemById(itemId);
										}
										if (CCanvas.currentScreen == CCanvas.equipmentScreen) {
											foundItem = CCanvas.equipmentScreen.findItemById(itemId);
										}
										foundItem.readStats(newQualities);
										foundItem.tier = mastery;
										foundItem.level = newLevel;
										if (CCanvas.currentScreen == CCanvas.equipmentPanel) {
											CCanvas.equipmentPanel.updateDetail();
										}
										if (CCanvas.currentScreen == CCanvas.equipmentScreen) {
											CCanvas.equipmentScreen.refreshDescription();
										}
										UnitData player = TerrainMidlet.player;
										// If the updated item is the one currently equipped in its
										// slot (same kind and matching typeId), its data is copied
										// into the equipped part and the player's cached stats are
										// cleared.
										if (player.equipped.parts[foundItem.kind] != null && player.equipped.parts[foundItem.kind].typeId == foundItem.typeId) {
											player.equipped.parts[foundItem.kind].copyFrom(foundItem);
											player.clearStats();
										}
										CCanvas.equipmentScreen.recalcStats();
										// continue moves straight to the next action, so the
										// action 1 and action 3 branches below are not tested.
										continue;
									}
									// Actions 1 and 3 both add a new icon-mode entry. Action 3
									// also carries a stack quantity and passes true to addItem,
									// while action 1 passes false.
									if (action == 1) {
										byte conditionType = message.reader().readByte();
										String requirements = message.reader().readUTF();
										String moreInfo = message.reader().readUTF();
										Gear foundItem = new Gear();
										foundItem.spriteId = conditionType;
										foundItem.name = requirements;
										foundItem.text = moreInfo;
										foundItem.iconMode = true;
										EquipmentScreen screen = CCanvas.equipmentScreen;
										EquipmentScreen.addItem(foundItem, false);
									} else if (action == 3) {
										byte countGraft = message.reader().readByte();
										byte quantity = message.reader().readByte();
										String requirements = message.reader().readUTF();
										String moreInfo = message.reader().readUTF();
										Gear foundItem = new Gear();
										foundItem.spriteId = countGraft;
										foundItem.stack = quantity;
										foundItem.name = requirements;
										foundItem.text = moreInfo;
										foundItem.iconMode = true;
										EquipmentScreen screen = CCanvas.equipmentScreen;
										EquipmentScreen.addItem(foundItem, true);
									}
								}
							}
							// The equipment panel list is refreshed once, after all actions have
							// been applied.
							CCanvas.equipmentPanel.refreshList();
							break;
						}
					case 59:
						{
							byte value = message.reader().readByte();
							GameScene scene = CCanvas.gameScene;
							GameScene.disablePlayer(value);
							break;
						}
					case 80:
						{
							byte value = message.reader().readByte();
							GameScene scene = CCanvas.gameScene;
							GameScene.enablePlayer(value);
							break;
						}
					case 86:
						{
							String text = message.reader().readUTF();
							String url = message.reader().readUTF();
							byte mode = message.reader().readByte();
							// The text, URL and mode byte are passed on to the listener as
							// received.
							listener.onOpenUrl(text, url, mode);
							GameUtil.log("B= " + url);
							break;
						}
					case 87:
						{
							String myName = message.reader().readUTF();
							GameUtil.log("myName= " + myName);
							TerrainMidlet.player.name = myName;
							break;
						}
					case 88:
						{
							byte count = message.reader().readByte();
							GameUtil.log("len= " + count);
							LevelSelectScreen.levelNames = new String[count];
							// Each level has two strings. Only the first is kept as its name.
							for (int i = 0; i < count; i++) {
								String levelName = message.reader().readUTF();
								message.reader().readUTF();
								LevelSelectScreen.levelNames[i] = levelName;
							}
							break;
						}
					case 89:
						{
							GameUtil.log("SEND BOSS");
							// Boss records are id, name, int HP, character type and a position. A
							// team byte follows only in stage 7. Each boss is added to the room's
							// pendingList, which command 20 empties.
							byte n = message.reader().readByte();
							short[] resultX = new short[n];
							short[] resultY = new short[n];
							byte lastType = -1;
							for (int i = 0; i < n; i++) {
								UnitData bossData = new UnitData();
								bossData.playerId = message.reader().readInt();
								bossData.name = message.reader().readUTF();
								bossData.hp = message.reader().readInt();
								bossData.characterType = message.reader().readByte();
								lastType = bossData.characterType;
								bossData.isBoss = true;
								resultX[i] = message.reader().readShort();
								resultY[i] = message.reader().readShort();
								if (RoomScreen.stage == 7) {
									bossData.team = message.reader().readByte();
								}
								CCanvas.roomScreen.pendingList.addElement(bossData);
							}
							GameScene.battle.loadBosses(resultX, resultY);
							// The wait depends only on the character type of the last boss in the
							// packet. If it is 23 or 24, the network thread blocks on lock.
							if (lastType == 23 || lastType == 24) {
								synchronized (lock) {
									lock.wait();
								}
							}
							GameUtil.log("HAS SEND BOSS");
							break;
						}
					case 90:
						GameUtil.log("NHAN FILE PACK");
						// Resource packs are chained. Each reply requests the next pack: 2
						// requests 1, 1 requests 3, 3 requests 4, 4 requests 5, and 5 either
						// requests the big images or finishes. Progress advances from 15 to 30,
						// then 45 to 60, 60 to 75 and 75 to 90.
						switch (message.reader().readByte()) {
							case 1:
								{
									byte version = message.reader().readByte();
									// Payload bytes are read only when the sent version differs
									// from the cached one. New data is stored under a key together
									// with its version, so a matching version can be skipped next
									// time.
									if (version != CCanvas.iconVersion) {
										int size = message.reader().readUnsignedShort();
										byte[] data = new byte[size];
										GameUtil.log("minimap lent= " + size);
										message.reader().read(data, 0, size);
										RoomScreen.resourceBytes = data;
										RoomScreen.loadMapImages();
										CCanvas.saveByteValue("iconversion2", version);
										CCanvas.saveBytes("icondata2", data);
										GameUtil.log("LOAD PACK 2");
									}
									LoginScreen.progress = 45;
									LoginScreen.maxProgress = 60;
									NetworkManager.getInstance().sendRequest((byte) 3, CCanvas.playerVersion);
									break;
								}
							case 2:
								{
									// Pack 2 starts the chain and turns on the score display. A
									// matching version shows the wait prompt instead and turns the
									// display off.
									LoginScreen.showScore = true;
									GameUtil.log("LOAD PACK 3");
									byte version = message.reader().readByte();
									if (version != CCanvas.valuesVersion) {
										CCanvas.showPrompt(Strings.updatingData());
										int size = message.reader().readUnsignedShort();
										byte[] data = new byte[size];
										message.reader().read(data, 0, size);
										CCanvas.parseGameData(data, (byte) 0);
										CCanvas.saveBytes("valuesdata2", data);
										CCanvas.saveByteValue("valuesversion2", version);
									} else {
										CCanvas.showPrompt(Strings.pleaseWait());
										LoginScreen.showScore = false;
									}
									LoginScreen.progress = 15;
									LoginScreen.maxProgress = 30;
									NetworkManager.getInstance().sendRequest((byte) 1, CCanvas.iconVersion);
									break;
								}
							case 3:
								{
									byte version = message.reader().readByte();
									GameUtil.log("LOAD PACK 4");
									if (version != CCanvas.playerVersion) {
										int size = message.reader().readUnsignedShort();
										byte[] data = new byte[size];
										message.reader().read(data, 0, size);
										Unit.resourceData = data;
										Unit.loadImages();
										CCanvas.saveByteValue("playerVersion2", version);
										CCanvas.saveBytes("playerdata2", data);
									}
									LoginScreen.progress = 60;
									LoginScreen.maxProgress = 75;
									NetworkManager.getInstance().sendRequest((byte) 4, CCanvas.equipVersion);
									break;
								}
							case 4:
								{
									GameUtil.log("LOAD PACK 5");
									byte version = message.reader().readByte();
									if (version != CCanvas.equipVersion) {
										// This pack's size is a full int and is checked against
										// the available bytes before allocation. A negative or
										// oversized value throws IOException into the outer catch.
										// The other packs use unsigned-short sizes of at most
										// 65535.
										int size = message.reader().readInt();
										if (size < 0 || size > message.reader().available()) {
											throw new IOException("invalid pack size: " + size);
										}
										byte[] data = new byte[size];
										message.reader().read(data, 0, size);
										CCanvas.parseGameData(data, (byte) 1);
										CCanvas.saveByteValue("equipVersion2", version);
										CCanvas.saveBytes("equipdata2", data);
										GameUtil.log("file lent= " + size);
									}
									LoginScreen.progress = 75;
									LoginScreen.maxProgress = 90;
									NetworkManager.getInstance().sendRequest((byte) 5, CCanvas.levelCVersion);
									break;
								}
							case 5:
								{
									byte version = message.reader().readByte();
									GameUtil.log("LOAD PACK 6 and get Image");
									// New level data leads to one image request per big image, and
									// loading finishes in command 120. With a cached version,
									// every big image is decoded from storage and loading finishes
									// immediately.
									if (version != CCanvas.levelCVersion) {
										int size = message.reader().readUnsignedShort();
										byte[] data = new byte[size];
										message.reader().read(data, 0, size);
										CCanvas.parseGameData(data, (byte) 2);
										CCanvas.saveByteValue("levelCVersion2", version);
										CCanvas.saveBytes("levelCData2", data);
										for (int i = 0; i < CCanvas.bigImageCount; i++) {
											NetworkManager.getInstance().requestImage((byte) i);
										}
										break;
									}
									for (int i = 0; i < CCanvas.bigImageCount; i++) {
										byte[] img = CCanvas.readBytes("bigImage" + i);
										GlassLayer.bigImages[i] = BitmapLoader.decodeBytes(img, img.length);
									}
									NetworkManager.getInstance().sendRequest((byte) 6, (byte) 0);
									CCanvas.clearMenu();
									listener.onResourcesLoaded();
									break;
								}
							default:
								break;
						}
						break;
					case 92:
						{
							short count = message.reader().readShort();
							// The first short is the number of ids that follow, and the array is
							// replaced with a new one.
							HoleManager.nonSolidIds = new short[count];
							for (int i = 0; i < count; i++) {
								HoleManager.nonSolidIds[i] = message.reader().readShort();
							}
							break;
						}
					case 94:
						// The server's request is answered at once with the room's current item
						// slot values.
						NetworkManager.getInstance().sendItemSlots(CCanvas.roomScreen.slotValues);
						break;
					case 95:
						{
							GameUtil.log("CAPTURE");
							byte playerIndex = message.reader().readByte();
							byte target = message.reader().readByte();
							// The capture starts on the acting unit. While the game scene is
							// showing, the network thread waits on lock.
							PlayerManager.players[playerIndex].capture(target);
							if (CCanvas.currentScreen == CCanvas.gameScene) {
								synchronized (lock) {
									lock.wait();
								}
							}
							break;
						}
					case 96:
						{
							byte holderIndex = message.reader().readByte();
							byte capturedIndex = message.reader().readByte();
							// The captured unit is marked both captured and released, the holder
							// is given 3 wait ticks, and the thread waits on lock in battle.
							PlayerManager.players[capturedIndex].captured = true;
							PlayerManager.players[capturedIndex].released = true;
							PlayerManager.players[holderIndex].waitTicks = 3;
							if (CCanvas.currentScreen == CCanvas.gameScene) {
								synchronized (lock) {
									lock.wait();
								}
							}
							break;
						}
					case 97:
						{
							int expAdd = message.reader().readInt();
							TerrainMidlet.player.exp = message.reader().readInt();
							TerrainMidlet.player.nextExp = message.reader().readInt();
							GameUtil.log("expAdd= " + expAdd);
							byte status = message.reader().readByte();
							// Status 0 updates only the level percent. Status 1 sends a new level,
							// percent and point total. The experience popup appears between the
							// two reads, with only the current and next exp already updated.
							if (status == 0) {
								TerrainMidlet.player.levelPercent = message.reader().readByte();
								GameUtil.log("percen 0 = " + TerrainMidlet.player.levelPercent);
							}
							if (CCanvas.currentScreen == CCanvas.gameScene && PlayerManager.players[GameScene.myIndex] != null) {
								PlayerManager.players[GameScene.myIndex].showExp(expAdd);
							}
							if (status == 1) {
								byte lv = message.reader().readByte();
								byte percen = message.reader().readByte();
								short point = message.reader().readShort();
								TerrainMidlet.player.points = point;
								GameUtil.log("currLevel= " + lv + " currPoint= " + point);
								TerrainMidlet.player.level = lv;
								TerrainMidlet.player.levelPercent = percen;
								GameUtil.log("percen 1 = " + TerrainMidlet.player.levelPercent);
							}
							break;
						}
					case 99:
						{
							// The full profile is read in this order: level, percent, points, five
							// base stats, exp, next exp and cup. reset then runs on the updated
							// record.
							TerrainMidlet.player.level = message.reader().readByte();
							TerrainMidlet.player.levelPercent = message.reader().readByte();
							TerrainMidlet.player.updateLevel();
							UnitData player = TerrainMidlet.player;
							GameUtil.log("level=0");
							TerrainMidlet.player.points = message.reader().readShort();
							for (int i = 0; i < 5; i++) {
								TerrainMidlet.player.baseStats[i] = message.reader().readShort();
								GameUtil.log("my ability= " + TerrainMidlet.player.baseStats[i]);
							}
							TerrainMidlet.player.exp = message.reader().readInt();
							TerrainMidlet.player.nextExp = message.reader().readInt();
							TerrainMidlet.player.cup = message.reader().readInt();
							TerrainMidlet.player.reset();
							// openProfile works once: it is cleared here, and the stat allocation
							// screen is created if needed and opened over battle state.
							if (BattleState.openProfile) {
								BattleState.openProfile = false;
								CCanvas.clearMenu();
								if (CCanvas.profileScreen == null) {
									CCanvas.profileScreen = new StatAllocScreen();
								}
								CCanvas.profileScreen.setScreen(CCanvas.battleState);
							}
							break;
						}
					case 100:
						{
							byte which = message.reader().readByte();
							GameUtil.log("Lucky " + which);
							// Unlike the other battle pauses, this one waits on lock whatever
							// screen is showing.
							PlayerManager.players[which].spawnDebris();
							synchronized (lock) {
								lock.wait();
								break;
							}
						}
					case 101:
						{
							// A new equipment panel replaces the old one on each inventory packet.
							CCanvas.equipmentPanel = new EquipmentPanel();
							Vector items = new Vector<>();
							UnitData player = TerrainMidlet.player;
							byte count = message.reader().readByte();
							GameUtil.log("lent byte= " + count);
							short[] equipIds = new short[count];
							String[] names = new String[count];
							int[] dbKeys = new int[count];
							byte[] categories = new byte[count];
							byte[] classIds = new byte[count];
							byte[] levels = new byte[count];
							byte[] statuses = new byte[count];
							byte[] vipLevels = new byte[count];
							byte[] plusLevels = new byte[count];
							for (int i = 0; i < count; i++) {
								dbKeys[i] = message.reader().readInt();
								categories[i] = message.reader().readByte();
								classIds[i] = message.reader().readByte();
								equipIds[i] = message.reader().readShort();
								names[i] = message.reader().readUTF();
								byte abilityCount = message.reader().readByte();
								byte[] abilities = new byte[abilityCount];
								for (int j = 0; j < abilityCount; j++) {
									abilities[j] = message.reader().readByte();
								}
								levels[i] = message.reader().readByte();
								statuses[i] = message.reader().readByte();
								vipLevels[i] = message.reader().readByte();
								plusLevels[i] = message.reader().readByte();
								GameUtil.log("vip I= " + vipLevels[i] + " level= " + plusLevels[i]);
								// Entries whose template lookup returns null are dropped from the
								// list, but all their bytes are still read, so the records that
								// follow stay aligned.
								Gear source = GlassLayer.copyGlass(categories[i], classIds[i], equipIds[i]);
								Gear gear = new Gear();
								if (source != null) {
									source.plusLevel = plusLevels[i];
									source.level = levels[i];
									source.name = names[i];
									gear.spriteId = source.spriteId;
									gear.kind = source.kind;
									gear.kind = source.kind;
									gear.spriteX = source.spriteX;
									gear.spriteY = source.spriteY;
									gear.widths = source.widths;
									gear.heights = source.heights;
									gear.offsetsX = source.offsetsX;
									gear.offsetsY = source.offsetsY;
									gear.frameIndex = source.frameIndex;
									gear.kind = source.kind;
									gear.category = categories[i];
									gear.rarity = source.rarity;
									gear.level = source.level;
									// A non-zero plus level is appended to the name after a space.
									// The received level is stored both as level and as
									// expiryDays.
									gear.name = source.name + (source.plusLevel != 0 ? " " + source.plusLevel : "");
									gear.typeId = dbKeys[i];
									gear.expiryDays = levels[i];
									GameUtil.log("tam level= " + gear.expiryDays);
									gear.tier = statuses[i];
									gear.statMode = vipLevels[i];
									player.buildFrames();
									gear.updateTotals();
									gear.readStats(abilities);
									items.addElement(gear);
								}
							}
							// Five equipped database keys follow the inventory. Each key is
							// applied only to equipment parts that exist.
							for (int i = 0; i < 5; i++) {
								int dbKey = message.reader().readInt();
								GameUtil.log("MY DB KEY= " + dbKey);
								if (player.equipped.parts[i] != null) {
									player.equipped.parts[i].typeId = dbKey;
									player.dbKeys[i] = dbKey;
								}
							}
							if (CCanvas.equipmentScreen == null) {
								CCanvas.equipmentScreen = new EquipmentScreen();
							}
							EquipmentScreen screen = CCanvas.equipmentScreen;
							EquipmentScreen.setInventory(items);
							break;
						}
					case 102:
						{
							byte belong = message.reader().readByte();
							// Belong 0 restores equipment and belong 1 backs it up, and both enter
							// battle state. Belong 2 carries 9 rows of 5 equipment shorts.
							if (belong == 0) {
								CCanvas.clearMenu();
								CCanvas.equipmentScreen.restoreEquip();
								CCanvas.battleState.enter();
							}
							if (belong == 1) {
								GameUtil.log("TOI DAY HEHHEHEHEHE1111");
								CCanvas.equipmentScreen.backupEquip();
								CCanvas.battleState.enter();
								CCanvas.clearMenu();
							}
							if (belong == 2) {
								UnitData player = TerrainMidlet.player;
								for (int i = 0; i < 9; i++) {
									for (int j = 0; j < 5; j++) {
										player.equips[i][j] = message.reader().readShort();
										if (i == 0) {
											GameUtil.log("my equip= " + player.equips[i][j]);
										}
									}
								}
								// After the equipment table is refreshed, the equipment screen is
								// opened only when the equipment panel is not already showing.
								if (CCanvas.currentScreen != CCanvas.equipmentPanel) {
									CCanvas.clearMenu();
									CCanvas.equipmentScreen.onEnterScreen();
									CCanvas.equipmentScreen.setScreen(CCanvas.battleState);
								}
							}
							break;
						}
					case 103:
						{
							Vector glassList = new Vector<>();
							short count = message.reader().readShort();
							for (int i = 0; i < count; i++) {
								byte glassType = message.reader().readByte();
								byte purify = message.reader().readByte();
								short equipId = message.reader().readShort();
								String name = message.reader().readUTF();
								int xu = message.reader().readInt();
								int luong = message.reader().readInt();
								byte buState = message.reader().readByte();
								byte levelUp = message.reader().readByte();
								// Entries without a template are skipped, but value keeps the
								// record's position in the packet, so an item after a skipped one
								// still gets its original index.
								Gear glass = GlassLayer.findGlass(glassType, purify, equipId);
								if (glass != null) {
									glass.level = buState;
									glass.name = name;
									glass.text = name;
									glass.count = xu;
									glass.amount = luong;
									glass.expiryDays = levelUp;
									glass.category = glassType;
									glass.owned = false;
									glass.value = i;
									glassList.addElement(glass);
								}
							}
							CCanvas.shopScreen.setItems(glassList);
							CCanvas.battleState.refresh();
							CCanvas.clearMenu();
							break;
						}
					case 104:
						{
							byte action = message.reader().readByte();
							GameUtil.log("action= " + action);
							// Action 0 brings one new piece of equipment. Its stats are read into
							// the template first and then copied into the new gear for all five
							// slots, and its tier is always 3.
							if (action == 0) {
								int dbKey = message.reader().readInt();
								byte category = message.reader().readByte();
								byte classId = message.reader().readByte();
								short equipId = message.reader().readShort();
								String equipName = message.reader().readUTF();
								byte abilityCount = message.reader().readByte();
								byte[] abilities = new byte[abilityCount];
								GameUtil.log("0");
								for (int i = 0; i < abilityCount; i++) {
									abilities[i] = message.reader().readByte();
									GameUtil.log("ability = " + abilities[i]);
								}
								byte level = message.reader().readByte();
								GameUtil.log("1");
								byte vipLevel = message.reader().readByte();
								byte plusLevel = message.reader().readByte();
								GameUtil.log("2 level 2= " + plusLevel);
								Gear source = GlassLayer.findGlass(category, classId, equipId);
								Gear gear = null;
								if (source != null) {
									source.readStats(abilities);
									gear = new Gear();
									UnitData player = TerrainMidlet.player;
									gear.spriteId = source.spriteId;
									gear.kind = source.kind;
									gear.frameIndex = source.frameIndex;
									gear.category = source.category;
									gear.spriteX = source.spriteX;
									gear.spriteY = source.spriteY;
									gear.widths = source.widths;
									gear.heights = source.heights;
									gear.offsetsX = source.offsetsX;
									gear.offsetsY = source.offsetsY;
									gear.level = level;
									gear.name = equipName + (plusLevel != 0 ? " " + plusLevel : "");
									gear.typeId = dbKey;
									gear.expiryDays = level;
									gear.statMode = vipLevel;
									gear.tier = 3;
									for (int i = 0; i < 5; i++) {
										gear.totals[i] = source.totals[i];
										gear.flatStats[i] = source.flatStats[i];
										gear.percentStats[i] = source.percentStats[i];
									}
									// When the matching equipment slot holds the same sprite, that
									// equipped part takes the new database key.
									if (player.equipped.parts[gear.kind] != null && player.equipped.parts[gear.kind].spriteId == gear.spriteId) {
										player.equipped.parts[gear.kind].typeId = dbKey;
									}
								}
								CCanvas.equipmentScreen.addEquippedItem(gear);
							}
							if (action == 1) {
								String text = message.reader().readUTF();
								CCanvas.equipmentPanel.showConfirm(text);
							}
							// Action 2 brings 10 rows of equipment shorts, while command 102 sends
							// 9 rows.
							if (action == 2) {
								UnitData player = TerrainMidlet.player;
								for (int i = 0; i < 10; i++) {
									for (int j = 0; j < 5; j++) {
										player.equips[i][j] = message.reader().readShort();
									}
								}
							}
							break;
						}
					case 105:
						{
							int xu = message.reader().readInt();
							int luong = message.reader().readInt();
							TerrainMidlet.player.xu = xu;
							TerrainMidlet.player.luong = luong;
							break;
						}
					case 106:
						{
							byte first = message.reader().readByte();
							byte second = message.reader().readByte();
							GameScene scene = CCanvas.gameScene;
							// The two bytes are passed in reverse order, with the second byte read
							// given as the first argument.
							GameScene.setPlayerVisible(second, first);
							break;
						}
					case 107:
						{
							byte first = message.reader().readByte();
							byte second = message.reader().readByte();
							GameScene scene = CCanvas.gameScene;
							GameScene.setPlayerMarkShown(second, first);
							break;
						}
					case 108:
						{
							byte value = message.reader().readByte();
							GameScene scene = CCanvas.gameScene;
							GameScene.markPlayer(value);
							break;
						}
					case 109:
						{
							byte op = message.reader().readByte();
							byte shotId = message.reader().readByte();
							// Op 0 creates a marching shot at int target coordinates. Op 1
							// triggers an existing shot by its id.
							if (op == 0) {
								int targetX = message.reader().readInt();
								int targetY = message.reader().readInt();
								MarchingUnit shot = new MarchingUnit(shotId, targetX, targetY);
								GameScene scene = CCanvas.gameScene;
								GameScene.addShot(shot);
							}
							if (op == 1) {
								GameUtil.log("BOM EXPLORE id=" + shotId);
								GameScene scene = CCanvas.gameScene;
								GameScene.triggerShot((int) shotId);
							}
							break;
						}
					case 110:
						{
							Vector prizes = new Vector<>();
							// Exactly ten prizes are read, followed by the chosen index. The wheel
							// is then set up and the network thread waits on lock.
							for (int i = 0; i < 10; i++) {
								byte prizeType = message.reader().readByte();
								byte isDefaultPrize = message.reader().readByte();
								int val = message.reader().readInt();
								prizes.addElement(new Prize(prizeType, isDefaultPrize, val));
							}
							byte chosen = message.reader().readByte();
							GameUtil.log("LUCKY NUMB= " + chosen);
							CCanvas.clearMenu();
							CCanvas.spinWheel.setPrizes(prizes, chosen);
							synchronized (lock) {
								lock.wait();
								break;
							}
						}
					case 112:
						GameUtil.log("Tra ve 4 Slot");
						// These four bytes set the levels of bought items 12 to 15, the same items
						// whose levels command 20 lowers.
						BuyScreen.getItem(12).level = message.reader().readByte();
						BuyScreen.getItem(13).level = message.reader().readByte();
						BuyScreen.getItem(14).level = message.reader().readByte();
						BuyScreen.getItem(15).level = message.reader().readByte();
						break;
					case 113:
						{
							byte playerIndex = message.reader().readByte();
							byte angry = message.reader().readByte();
							GameUtil.log("angry= " + angry);
							PlayerManager.players[playerIndex].setSpecialPower(angry);
							break;
						}
					case 115:
						{
							short clanId = message.reader().readShort();
							short length = message.reader().readShort();
							byte[] data = new byte[length];
							message.reader().read(data, 0, length);
							Bitmap bitmap = BitmapLoader.decodeBytes(data, data.length);
							ClanInfo clan = new ClanInfo();
							clan.id = clanId;
							clan.icon = bitmap;
							// The decoded icon is cached only the first time a clan id is seen.
							// GameMessenger receives the bitmap every time.
							if (!CCanvas.iconHistory.hasIcon(clan.id)) {
								CCanvas.iconHistory.addIcon(clan);
							}
							GameMessenger.getInstance();
							GameMessenger.setIcon(clanId, bitmap);
							break;
						}
					case 116:
						{
							CCanvas.clearMenu();
							byte action = message.reader().readByte();
							Vector clans = new Vector<>();
							while (message.reader().available() > 0) {
								ClanInfo clan = new ClanInfo();
								clan.id = message.reader().readShort();
								clan.name = message.reader().readUTF();
								// Counts are read unsigned and then cast to byte, so any value
								// above 127 is stored as a negative number. For example, 200
								// becomes -56.
								clan.memberCount = (byte) message.reader().readUnsignedByte();
								clan.maxMembers = (byte) message.reader().readUnsignedByte();
								clan.leader = message.reader().readUTF();
								clan.xu = message.reader().readInt();
								clan.luong = message.reader().readInt();
								clan.cup = message.reader().readInt();
								GameUtil.log("money2= " + clan.luong + " cup= " + clan.cup);
								clan.level = message.reader().readByte();
								clan.levelPercent = message.reader().readByte();
								clan.description = message.reader().readUTF();
								clans.addElement(clan);
							}
							// The clan list's back screen is whatever screen is showing when the
							// packet arrives.
							CCanvas.otherClanListScreen.setScreen(CCanvas.currentScreen);
							CCanvas.otherClanListScreen.setClans(action, clans);
							break;
						}
					case 117:
						{
							CCanvas.clearMenu();
							ClanInfo clan = new ClanInfo();
							clan.id = message.reader().readShort();
							clan.name = message.reader().readUTF();
							clan.memberCount = (byte) message.reader().readUnsignedByte();
							clan.maxMembers = (byte) message.reader().readUnsignedByte();
							clan.leader = message.reader().readUTF();
							clan.xu = message.reader().readInt();
							clan.luong = message.reader().readInt();
							clan.cup = message.reader().readInt();
							clan.exp = message.reader().readInt();
							clan.nextExp = message.reader().readInt();
							clan.level = message.reader().readByte();
							clan.levelPercent = message.reader().readByte();
							clan.description = message.reader().readUTF();
							clan.notice = message.reader().readUTF();
							// Member names and values are parallel arrays of the length given by
							// the count byte.
							byte count = message.reader().readByte();
							clan.memberNames = new String[count];
							clan.memberValues = new int[count];
							for (int i = 0; i < count; i++) {
								clan.memberNames[i] = message.reader().readUTF();
								clan.memberValues[i] = message.reader().readInt();
							}
							CCanvas.clanListScreen.clanDetail = clan;
							CCanvas.clanListScreen.setScreen(CCanvas.currentScreen);
							break;
						}
					case 118:
						{
							byte providerId = message.reader().readByte();
							Vector players = new Vector<>();
							// The leading string is read and discarded. Records then continue
							// until the reader reports nothing available.
							message.reader().readUTF();
							while (message.reader().available() > 0) {
								UnitData memberInfo = new UnitData();
								memberInfo.playerId = message.reader().readInt();
								memberInfo.name = message.reader().readUTF();
								GameUtil.log("name= " + memberInfo.name);
								memberInfo.xu = message.reader().readInt();
								memberInfo.characterType = message.reader().readByte();
								memberInfo.ready = message.reader().readByte() != 0;
								memberInfo.level = message.reader().readByte();
								memberInfo.levelPercent = message.reader().readByte();
								memberInfo.rank = message.reader().readUnsignedByte();
								memberInfo.cup = message.reader().readInt();
								memberInfo.updateLevel();
								short[] equips = new short[5];
								for (int i = 0; i < 5; i++) {
									equips[i] = message.reader().readShort();
									memberInfo.equips[memberInfo.characterType][i] = equips[i];
									memberInfo.buildFrames();
								}
								memberInfo.statusText = message.reader().readUTF();
								memberInfo.detailText = message.reader().readUTF();
								players.addElement(memberInfo);
							}
							listener.onPlayerList(providerId, players);
							break;
						}
					case 119:
						{
							message.reader().readByte();
							byte fromIndex = message.reader().readByte();
							byte giftType = message.reader().readByte();
							GameUtil.log("Gift= " + giftType);
							// The byte before the sender index is skipped, and the sender's name
							// is taken from its battle slot.
							String playerName = PlayerManager.players[fromIndex].name;
							// The floating text depends on the gift type. Type 0 is an unsigned xu
							// amount, so a value of 500 reads as name, ": +500" and the xu unit.
							// Type 1 is a bullet count, type 2 is equipment with its icon, type 3
							// is xp, and type 4 is raw text.
							if (giftType == 0) {
								int giftValue = message.reader().readUnsignedShort();
								String text = playerName + ": +" + giftValue + Strings.xuUnit();
								CCanvas.gameScene.floatingTexts.addElement(new FloatingText(text, null));
							}
							if (giftType == 1) {
								byte bulletType = message.reader().readByte();
								byte amount = message.reader().readByte();
								String text = playerName + " : +" + amount + "x " + BulletType.names[bulletType];
								CCanvas.gameScene.floatingTexts.addElement(new FloatingText(text, null));
							}
							if (giftType == 2) {
								Gear item = GlassLayer.findGlass(message.reader().readByte(), message.reader().readByte(), message.reader().readShort());
								String text = playerName + " : +" + message.reader().readUTF();
								CCanvas.gameScene.floatingTexts.addElement(new FloatingText(text, item));
							}
							if (giftType == 3) {
								byte xp = message.reader().readByte();
								String text = playerName + " : +" + xp + "xp";
								CCanvas.gameScene.floatingTexts.addElement(new FloatingText(text, null));
							}
							if (giftType == 4) {
								String text = message.reader().readUTF();
								CCanvas.gameScene.floatingTexts.addElement(new FloatingText("+ " + text, null));
							}
							break;
						}
					case 120:
						{
							byte index = message.reader().readByte();
							int size = message.reader().readUnsignedShort();
							byte[] data = new byte[size];
							message.reader().read(data, 0, size);
							// Each image is saved under "bigImage" plus its index before decoding,
							// and this is the same key that the cached path in pack 5 reads.
							CCanvas.saveBytes("bigImage" + index, data);
							GlassLayer.bigImages[index] = BitmapLoader.decodeBytes(data, size);
							GameUtil.log("idIMg= " + index + " nBig= " + CCanvas.bigImageCount);
							LoginScreen.maxProgress = index + 90;
							// Loading completes when the image with the last index arrives,
							// regardless of how many other images have arrived before it.
							if (index == CCanvas.bigImageCount - 1) {
								LoginScreen.showScore = false;
								NetworkManager.getInstance().sendRequest((byte) 6, (byte) 0);
								CCanvas.clearMenu();
								listener.onResourcesLoaded();
							}
							break;
						}
					case 121:
						{
							boolean eff = message.reader().readBoolean();
							String content = message.reader().readUTF();
							String sms = message.reader().readUTF();
							GameUtil.log("conten= " + content + " sms= " + sms);
							// The arguments are passed in the order content, effect flag, SMS,
							// which is not the order they were read.
							listener.onSmsConfirm(content, eff, sms);
							break;
						}
					case 123:
						{
							System.out.println("CHAT TO TEAM");
							EntryInfo friend = new EntryInfo();
							// The team label is appended to the sender's name after a space.
							friend.name = message.reader().readUTF() + " " + Strings.teamLabel();
							friend.description = message.reader().readUTF();
							listener.onChat(friend);
							break;
						}
					case 124:
						{
							byte playerIndex = message.reader().readByte();
							byte target = message.reader().readByte();
							PlayerManager.players[playerIndex].setRange((int) target);
							// The unit turns toward the target's x position, and the network
							// thread then waits on lock while the game scene is showing.
							PlayerManager.players[playerIndex].faceToward(PlayerManager.players[target].x, PlayerManager.players[playerIndex].x);
							if (CCanvas.currentScreen == CCanvas.gameScene) {
								synchronized (lock) {
									lock.wait();
								}
							}
							break;
						}
					case 125:
						// Only a leading byte of 0 carries items. The short after each type is
						// read before the name and detail.
						if (message.reader().readByte() == 0) {
							byte count = message.reader().readByte();
							for (int i = 0; i < count; i++) {
								byte glassType = message.reader().readByte();
								short quantity = message.reader().readShort();
								String name = message.reader().readUTF();
								String detail = message.reader().readUTF();
								GameUtil.log("id= " + glassType + "numb= " + quantity + "nName= " + name + " mDetail= " + detail);
								Gear gear = new Gear();
								gear.spriteId = glassType;
								gear.name = name;
								gear.text = detail;
								gear.iconMode = true;
								gear.frameIndex = glassType;
								// The short read after the type is the quantity.
								gear.stack = quantity;
								// A fresh Gear has no icon yet, so the registry bitmap is used
								// when one exists. Otherwise the entry keeps no icon.
								if (gear.icon == null && BitmapRegistry.hasEntry(glassType)) {
									gear.icon = BitmapRegistry.getEntry(glassType);
								}
								EquipmentScreen screen = CCanvas.equipmentScreen;
								EquipmentScreen.addItem(gear);
							}
						}
						break;
					case 126:
						{
							byte target = message.reader().readByte();
							int iconId = message.reader().readUnsignedByte();
							short length = message.reader().readShort();
							GameUtil.log("Get material Icon " + iconId + " lent= " + length);
							byte[] data = new byte[length];
							message.reader().read(data, 0, length);
							Bitmap bitmap = BitmapLoader.decodeBytes(data, length);
							// The target byte picks where the bitmap goes: 0 is the equipment
							// screen, 1 the material screen, 2 the hole manager, 3 a gift slot
							// (followed by a slot byte) and 4 a formula entry (followed by an
							// entry index byte). Targets 0 and 1 also cache it in the registry.
							if (target == 0) {
								BitmapRegistry.addEntry(new IdBitmap(iconId, bitmap));
								CCanvas.equipmentScreen.setItemBitmap(iconId, bitmap);
							}
							if (target == 1) {
								BitmapRegistry.addEntry(new IdBitmap(iconId, bitmap));
								CCanvas.materialScreen.setItemBitmap(iconId, bitmap);
							}
							if (target == 2) {
								GameScene.holeManager.onImageLoaded(iconId, bitmap);
							}
							if (target == 3) {
								byte slotIndex = message.reader().readByte();
								GameUtil.log("index icon= " + slotIndex);
								CCanvas.giftScreen.findSlot(slotIndex).image = bitmap;
							}
							if (target == 4) {
								byte entryIndex = message.reader().readByte();
								Animation anim = CCanvas.formulaScreen.getEntry(entryIndex);
								// Within the formula entry, every material slot whose stored icon
								// id matches receives the bitmap.
								for (int i = 0; i < anim.images.length; i++) {
									if (anim.widths[i] == iconId) {
										anim.images[i] = bitmap;
									}
								}
							}
							break;
						}
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onConnected() {
		// A successful connection is reported to the listener through onWarning before it is
		// logged.
		listener.onWarning();
		GameUtil.log("connect ok");
	}
}
