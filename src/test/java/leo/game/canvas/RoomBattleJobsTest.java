package leo.game.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import server.World;
import unnamed.Bubble;
import unnamed.CameraController;
import unnamed.GameScene;
import unnamed.GameUtil;
import unnamed.MenuButton;
import unnamed.PlayerManager;
import unnamed.RoomScreen;
import unnamed.Screen;
import unnamed.ScrollMenu;
import unnamed.Strings;
import unnamed.TouchButtons;
import unnamed.UnitData;
import unnamed.Unit;

/**
 * Rooms and battle (issue 10) through the app against the stand-in (stubs/server/RoomHandler):
 * the room and board lists, joining, the room's settings, and battles against a seat the stand-in
 * plays itself or a second client driven here over the key-encrypted framing.
 */
public class RoomBattleJobsTest extends GameTestSupport {

	// ---- Driving the app ----

	/** Opens the main menu and taps entry i. */
	private void mainMenu(int i) throws Exception {
		// Up to five taps, 10 frames apart, until the menu shows; a tap before the screen takes
		// input changes nothing.
		for (int n = 0; n < 5 && !CCanvas.scrollMenu.visible; n++) {
			frames(10);
			tap(CCanvas.battleState.buttons[0]);
		}
		menuItem(i);
	}

	/** Taps entry i of the scroll menu shown now, once it has slid in. */
	private void menuItem(int i) throws Exception {
		// 30 frames let the menu finish sliding in, so the computed row position is where the row
		// is drawn.
		frames(30);
		ScrollMenu m = CCanvas.scrollMenu;
		assertTrue("menu " + i + " " + CCanvas.currentMenu + " " + message() + " " + screen(), m.visible && i >= 0 && i < m.items.size());
		// Row i's y is the drag base, less the scroll, plus i rows of button height and spacing.
		// The +3 keeps the tap inside the row's top edge.
		tap(m.hitX + m.hitWidth / 2, m.dragBaseY - ScrollMenu.scrollPos + i * (Screen.buttonHeight + m.itemSpacing) + 3);
	}

	/** Taps the entry with this label in the scroll menu shown now. */
	private void menu(String label) throws Exception {
		frames(2);
		int i = 0;
		// If no label matches, i ends at size(), and menuItem's assert fails with the state in its
		// message.
		while (i < CCanvas.scrollMenu.items.size() && !((MenuButton) CCanvas.scrollMenu.items.elementAt(i)).label.equals(label)) {
			i++;
		}
		menuItem(i);
	}

	/** Types into the text dialog shown now and confirms it. */
	private void answer(String text) throws Exception {
		assertTrue("text dialog", waitFor(() -> CCanvas.currentMenu == CCanvas.infoScreen, 3000));
		CCanvas.infoScreen.inputField.setText(text);
		key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** Main menu entry 0 (the room list), then room row 1: the board list. */
	private void boardList() throws Exception {
		mainMenu(0);
		assertTrue("room list", waitFor(() -> CCanvas.currentScreen == CCanvas.levelSelectScreen && CCanvas.currentMenu == null, 5000));
		// Room row 1 of the room list.
		tap(100, 60);
		assertTrue("board list", waitFor(() -> CCanvas.currentScreen == CCanvas.scrollListScreen && CCanvas.currentMenu == null, 5000));
	}

	/** Taps board row k of the board list. */
	private void tapBoard(int k) throws Exception {
		// Rows are 40 px once screenReady, otherwise one button height. Adding h / 2 taps a row's
		// middle, e.g. row 2 at 25 + buttonHeight + 80 + 20 when ready.
		int h = CCanvas.screenReady ? 40 : Screen.buttonHeight;
		tap(100, 25 + Screen.buttonHeight + k * h + h / 2);
	}

	private void enterBoard(int k) throws Exception {
		boardList();
		tapBoard(k);
		roomShown();
	}

	/** The room screen, once its map (75 after the seats) has loaded. */
	private void roomShown() {
		assertTrue("room", waitFor(() -> CCanvas.currentScreen == CCanvas.roomScreen, 5000));
		frames(20);
		// The map counts as loaded once no menu or dialog is in front.
		assertTrue("map loaded", waitFor(() -> CCanvas.currentMenu == null, 5000));
	}

	private static World.Board board(int k) {
		return world().rooms.get(0).boards.get(k);
	}

	private static Unit me() {
		return PlayerManager.players[GameScene.myIndex];
	}

	private boolean myTurn(long ms) {
		// A turn counts as mine only once my unit is controllable and has landed and no dialog is
		// up. Input before that could be ignored.
		return waitFor(() -> CCanvas.currentScreen == CCanvas.gameScene && PlayerManager.players != null && me() != null
				&& PlayerManager.isCurrentPlayerMine() && me().canControl && !me().inAir && CCanvas.currentMenu == null, ms);
	}

	/** The host starts, and the stand-in gives the first turn to seat 0. */
	private void startBattle() throws Exception {
		tap(CCanvas.roomScreen.buttons[3]);
		assertTrue("my turn", myTurn(10000));
	}

	/** Holds a key (Screen.keysLatched, as the touch arrows latch it) for n frames. */
	private void hold(int key, int n) {
		// keysLatched indexes used here: 2 raises the angle, 8 lowers it, 4 walks left, 6 right, 5
		// charges and fires.
		Screen.keysLatched[key] = true;
		frames(n);
		Screen.keysLatched[key] = false;
		// One more frame lets the release be seen before the next step.
		frames(1);
	}

	/** One touch event at (x, y) on the game's view, as StartApp sends it. */
	private void touch(int action, int x, int y) {
		// Coordinates are logical pixels; the view takes them multiplied by screenScale.
		int s = CCanvas.screenScale;
		long t = SystemClock.uptimeMillis();
		app.view().onTouchEvent(MotionEvent.obtain(t, t, action, x * s, y * s, 0));
	}

	/** Turns the gun to angle with the up and down keys, then holds fire until force and lets go. */
	private void aimAndFire(int angle, int force) {
		while (me().angle != angle) {
			hold(me().angle < angle ? 2 : 8, 1);
		}
		// Force rises while 5 is held. The release comes on the first frame force reaches at least
		// the target, so it may end above it.
		Screen.keysLatched[5] = true;
		while (me().force < force) {
			frames(1);
		}
		Screen.keysLatched[5] = false;
		frames(1);
	}

	/** The force that at 45 degrees ends closest to x, by the stand-in's own model. */
	private int forceToward(World.Board b, int x) {
		int force = 5;
		// Forces 5 to 30 at 45 degrees. Only a strictly smaller miss replaces the best, so ties
		// keep the lower force.
		for (int f = 5, best = 9999; f <= 30; f++) {
			int[] end = world().shotEnd(b, GameScene.myIndex, me().x, me().y, 45, f);
			if (Math.abs(end[0] - x) < best) {
				best = Math.abs(end[0] - x);
				force = f;
			}
		}
		return force;
	}


	/** The angle and force (gun 0) whose shot from seat k ends closest to the target, by the stand-in's model. */
	private static int[] aimAt(World.Board b, int k, World.Seat target) {
		World.Seat from = b.seats[k];
		// The array is {angle, force, miss}; a MAX_VALUE miss makes the first try replace it.
		int[] best = { 45, 20, Integer.MAX_VALUE };
		for (int a = 30; a <= 80; a += 5) {
			// Elevations 30 to 80 in steps of 5, mirrored toward a target on the left, e.g. 30
			// becomes 150.
			int angle = target.x < from.x ? 180 - a : a;
			for (int f = 5; f <= 30; f++) {
				int[] end = world().shotEnd(b, k, from.x, from.y, angle, f);
				// The miss is the sum of the x and y distances to the target.
				int miss = Math.abs(end[0] - target.x) + Math.abs(end[1] - target.y);
				if (miss < best[2]) {
					best = new int[] { angle, f, miss };
				}
			}
		}
		return best;
	}

	// ---- The jobs ----

	@Test
	public void roomListBoardStartFireResultBackToRoom() throws Exception {
		World.Account a = account("anna", "secret");
		// No wind, so shotEnd's model and the app's flight end at the same point.
		world().fixedWind = new int[] { 0, 0 };
		World.Seat bot = world().addStandInPlayer(board(0), "Máy", 1);
		login("anna", "secret");
		enterBoard(0);
		assertEquals(a.id, board(0).ownerId);
		startBattle();
		// With 1 hit point left, the one shot decides the battle.
		bot.hp = 1;
		aimAndFire(45, forceToward(board(0), bot.x));
		assertTrue("won", waitFor(() -> Strings.winText().equals(GameScene.popupText), 15000));
		assertEquals(0, bot.hp);
		// The win adds 1000 to the 20000 start, on the server and on the client alike.
		assertEquals(20000 + 1000, a.xu);
		assertEquals(20000 + 1000, TerrainMidlet.player.xu);
		// A tap at the centre closes the result and returns to the room.
		tap(CCanvas.screenWidth / 2, CCanvas.screenHeight / 2);
		assertTrue("back in the room", waitFor(() -> CCanvas.currentScreen == CCanvas.roomScreen, 5000));
	}

	@Test
	public void refreshListsJoinWithPasswordAndLeave() throws Exception {
		account("anna", "secret");
		login("anna", "secret");
		boardList();
		// Refresh the board list: a board renamed meanwhile shows its new name.
		board(1).name = "Bàn khóa";
		board(1).password = "pw";
		tap(CCanvas.scrollListScreen.buttons[0]);
		assertTrue("board list refreshed", waitFor(() -> "Bàn khóa".equals(((unnamed.ItemRecord) unnamed.ScrollListScreen.items.elementAt(1)).title), 5000));
		// A locked board asks for its password; a wrong one is refused.
		tapBoard(1);
		answer("sai");
		assertTrue("refused", waitFor(() -> {
			try {
				return message().contains("Sai mật khẩu");
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		no();
		tapBoard(1);
		answer("pw");
		assertTrue("joined", waitFor(() -> CCanvas.currentScreen == CCanvas.roomScreen, 5000));
		assertNotNull(world().boardOf(world().account("anna").id));
		// Leave by the exit corner: back to the room list, the seat is free.
		frames(20);
		// The exit corner of the room screen.
		tap(CCanvas.screenWidth - 45, 20);
		assertTrue("room list after leaving", waitFor(() -> CCanvas.currentScreen == CCanvas.levelSelectScreen, 5000));
		assertEquals(null, world().boardOf(world().account("anna").id));
		// Refresh the room list (its left soft button).
		world().rooms.add(new World.Room(9, 1));
		tap(CCanvas.levelSelectScreen.buttons[0]);
		// One room was added, so six rows after the refresh proves it was fetched.
		assertTrue("room list refreshed", waitFor(() -> CCanvas.levelSelectScreen.items.size() == 6, 5000));
	}


	@Test
	public void hostSetsBoardInvitesChatsAndKicks() throws Exception {
		World.Account a = account("anna", "secret");
		World.Account b = account("binh", "pw");
		login("anna", "secret");
		enterBoard(2);
		RoomScreen room = CCanvas.roomScreen;
		// Bet, name, password and team size: the host's room settings menu.
		tap(room.buttons[0]);
		menu(Strings.roomOptionLabel());
		menu(Strings.betOption());
		answer("500");
		assertTrue("bet", waitFor(() -> board(2).bet == 500, 3000));
		tap(room.buttons[0]);
		menu(Strings.roomOptionLabel());
		menu(Strings.roomNameOption());
		answer("Bàn vui");
		no();
		tap(room.buttons[0]);
		menu(Strings.roomOptionLabel());
		menu(Strings.passwordOption());
		answer("pw");
		no();
		tap(room.buttons[0]);
		menu(Strings.roomOptionLabel());
		menu(Strings.playerCountOption());
		menu("2 vs 2");
		assertTrue("team size", waitFor(() -> board(2).teamSize == 2 && message().startsWith("Bàn 2 đấu 2"), 3000));
		assertEquals("Bàn vui", board(2).name);
		assertEquals("pw", board(2).password);
		no();
		// The map: the map box opens the map grid; the second map is chosen.
		tap(CCanvas.centerX - 50, 30);
		assertTrue("map grid", waitFor(() -> CCanvas.currentScreen == CCanvas.itemGridScreen, 3000));
		// x 145 falls in the second cell; cells are 90 px wide.
		tap(145, Screen.buttonHeight + 5 + 20);
		assertTrue("map", waitFor(() -> board(2).map == 1 && RoomScreen.mapIndex == 1, 5000));
		waitFor(() -> CCanvas.currentMenu == null, 3000);
		// A tap right of row 0's last cell chooses that cell's map.
		tap(CCanvas.centerX - 50, 30);
		assertTrue("map grid", waitFor(() -> CCanvas.currentScreen == CCanvas.itemGridScreen, 3000));
		tap(CCanvas.screenWidth - 15, Screen.buttonHeight + 5 + 20);
		// Row 0 holds screenWidth / 90 cells, e.g. 4 cells at width 400, so the last has index 3.
		int last = CCanvas.screenWidth / 90 - 1;
		assertTrue("map " + board(2).map, waitFor(() -> board(2).map == last && RoomScreen.mapIndex == last, 5000));
		waitFor(() -> CCanvas.currentMenu == null, 3000);
		try (Peer p = new Peer("binh", "pw")) {
			invite(room, p, b.id);
			// Chat: the host's line reaches binh.
			room.chatInput.setText("xin chào");
			frames(2);
			// The fire command becomes Chat once the chat input holds text.
			assertEquals("Chat", room.fireCommand.label);
			room.fireCommand.action.run();
			// Command 9: the sender's id (int), then the line (UTF).
			DataInputStream chat = p.expect(9);
			assertEquals(a.id, chat.readInt());
			assertEquals("xin chào", chat.readUTF());
			// binh gets ready, then not; the host sees both.
			p.send(16, new byte[] { 1 });
			assertTrue("binh ready", waitFor(() -> ready(room, b.id), 3000));
			p.send(16, new byte[] { 0 });
			assertTrue("binh not ready", waitFor(() -> !ready(room, b.id), 3000));
			// Kick: the host's kick menu lists binh; binh is told, the seat is free.
			tap(room.buttons[0]);
			menu("Kick..");
			menu("binh");
			p.expect(11);
			assertTrue("kicked", waitFor(() -> room.getNameById(b.id).equals("") && world().boardOf(b.id) == null, 3000));
			// The host's room goes on: binh, invited again, is seated again.
			invite(room, p, b.id);
		}
	}

	/**
	 * The host lists the free players and invites the first (binh), who is told board 2 and
	 * accepts as the client's accept (SelectSlotAction) does, with no password; the host sees him seated.
	 */
	private void invite(RoomScreen room, Peer p, int id) throws Exception {
		tap(room.buttons[0]);
		menu(Strings.moveLabel());
		assertTrue("invite list", waitFor(() -> CCanvas.currentScreen == CCanvas.friendListScreen, 5000));
		tap(100, 50);
		// Command 78: a boolean, a UTF, then the room (1) and the board (2) as bytes.
		DataInputStream invite = p.expect(78);
		assertFalse(invite.readBoolean());
		invite.readUTF();
		assertEquals(1, invite.readByte());
		assertEquals(2, invite.readByte());
		no();
		// Back to the room screen from the invite list before binh's join arrives.
		CCanvas.roomScreen.enter();
		// Command 8 joins: room 1, board 2, empty password.
		p.send(8, Peer.utf(1, 2, ""));
		p.expect(8);
		assertTrue("seated", waitFor(() -> room.getNameById(id).equals("binh"), 5000));
	}


	@Test
	public void playerReadiesChangesTeamSeesInfoAndLeaves() throws Exception {
		World.Account a = account("anna", "secret");
		World.Account b = account("binh", "pw");
		login("anna", "secret");
		try (Peer p = new Peer("binh", "pw")) {
			// binh is seated first, so he owns board 3 and anna joins as a player.
			p.send(8, Peer.utf(1, 3, ""));
			p.expect(8);
			enterBoard(3);
			RoomScreen room = CCanvas.roomScreen;
			assertEquals(b.id, board(3).ownerId);
			// Ready, then (after the cooldown) not ready: the host sees both.
			frames(2);
			tap(room.buttons[3]);
			assertTrue("ready", waitFor(() -> board(3).seats[World.seatOf(board(3), a.id)].ready && ready(room, a.id), 3000));
			DataInputStream r = p.expect(16);
			assertEquals(a.id, r.readInt());
			assertTrue(r.readBoolean());
			// 35 frames wait out the cooldown; before it, the ready button does not offer cancel.
			frames(35);
			assertEquals(Strings.cancelReadyLabel(), room.buttons[3].label);
			tap(room.buttons[3]);
			assertTrue("not ready", waitFor(() -> !ready(room, a.id), 3000));
			// Change team: to a seat of the other side; the old seat shows empty.
			int seat = World.seatOf(board(3), a.id);
			tap(room.buttons[0]);
			menu(Strings.changeTeamLabel());
			// Sides alternate by seat parity, so a seat of the other team has the other parity.
			assertTrue("other team", waitFor(() -> World.seatOf(board(3), a.id) % 2 != seat % 2
					&& ((UnitData) room.players.elementAt(World.seatOf(board(3), a.id))).playerId == a.id, 3000));
			// -1 marks an empty seat.
			assertEquals(-1, ((UnitData) room.players.elementAt(seat)).playerId);
			// A player's info (34, answered by the social area): one line on the room screen.
			tap(room.buttons[0]);
			menu(Strings.infoLabel());
			menu("binh");
			assertTrue("info", waitFor(() -> {
				try {
					return message().contains("Level:");
				} catch (Exception e) {
					return false;
				}
			}, 3000));
			no();
			// Leave by the close key and its question: the board list; binh sees the seat freed.
			frames(5);
			// no() here is the close key. It raises the leave question, which yes() confirms.
			no();
			assertTrue("leave question", waitFor(() -> CCanvas.currentMenu != null, 2000));
			yes();
			assertTrue("board list", waitFor(() -> CCanvas.currentScreen == CCanvas.scrollListScreen && world().boardOf(a.id) == null, 5000));
			// Command 14 tells the others who left, by id.
			assertEquals(a.id, p.expect(14).readInt());
		}
	}


	/** Opens the battle menu (menu key) and taps the entry with this label (ListLayout, 30 px rows). */
	private void battleMenu(String label) throws Exception {
		// keysPressed[12] stays set for one frame only, as a key press would set it.
		Screen.keysPressed[12] = true; // the menu key, for one frame (CCanvas.onKeyDown sets it)
		frames(1);
		unnamed.ListLayout l = CCanvas.listLayout;
		assertTrue("battle menu", waitFor(() -> l.visible, 2000));
		int i = 0;
		while (!((MenuButton) l.items.elementAt(i)).label.equals(label)) {
			i++;
		}
		// Rows are 30 px; +5 keeps the tap inside row i.
		tap(l.x + 5, l.y + i * 30 + 5);
	}

	@Test
	public void battleWalkAimItemChatCameraSkipSecondPlayerShotAndLeave() throws Exception {
		World.Account a = account("anna", "secret");
		World.Account b = account("binh", "pw");
		world().fixedWind = new int[] { 0, 0 };
		login("anna", "secret");
		enterBoard(1);
		try (Peer p = new Peer("binh", "pw")) {
			p.send(8, Peer.utf(1, 1, ""));
			p.send(16, new byte[] { 1 });
			assertTrue("binh ready", waitFor(() -> ready(CCanvas.roomScreen, b.id), 5000));
			startBattle();
			World.Seat mine = board(1).seats[GameScene.myIndex];
			// Walk left, then right: each stop sends the position, which binh sees.
			int x0 = me().x;
			// Each stop sends command 21: the seat as a byte, then x as a short.
			hold(4, 6);
			assertTrue("walked left", me().x < x0);
			DataInputStream moved = p.expect(21);
			assertEquals(GameScene.myIndex, moved.readByte());
			assertEquals(me().x, moved.readShort());
			int x1 = me().x;
			hold(6, 12);
			assertTrue("walked right", me().x > x1);
			// The server's seat follows the second stop too.
			assertTrue("position", waitFor(() -> mine.x == me().x, 3000));
			// Aim up.
			int angle = me().angle;
			hold(2, 3);
			assertTrue("aimed", me().angle != angle);
			// A touch begun on the map that slides onto FIRE (shown by KEY) only aims: no charge, no shot.
			TouchButtons t = Unit.touchButtons;
			// KEY toggles the touch arrows and FIRE on; the same tap below hides them again.
			tap(CCanvas.screenWidth - 25, CCanvas.screenHeight - 25);
			touch(MotionEvent.ACTION_DOWN, 200, 80);
			frames(1);
			// The touch began on the map, so sliding onto FIRE must not start a charge.
			touch(MotionEvent.ACTION_MOVE, t.firePos.x + 20, t.firePos.y + 20);
			frames(10);
			assertEquals("force", 0, me().force);
			touch(MotionEvent.ACTION_UP, t.firePos.x + 20, t.firePos.y + 20);
			frames(3);
			assertTrue("no shot", me().canControl && !Unit.shotInProgress);
			tap(CCanvas.screenWidth - 25, CCanvas.screenHeight - 25);
			// The battle menu's trajectory view toggles; its force setting sets the force.
			battleMenu("V10 MENU");
			frames(30);
			// Item 1's label before the toggle; after it the label must differ.
			String view = ((MenuButton) CCanvas.scrollMenu.items.elementAt(1)).label;
			menuItem(1);
			battleMenu("V10 MENU");
			frames(30);
			assertTrue(view, !view.equals(((MenuButton) CCanvas.scrollMenu.items.elementAt(1)).label));
			menuItem(2);
			// An item from the item grid: cell 0, tapped twice; the stand-in confirms it to both.
			battleMenu(Strings.itemsLabel());
			// Cell 0 of the item grid, 10 px inside its corner. The first tap selects, the second
			// uses.
			int gx = CCanvas.centerX - 80 + 10, gy = CCanvas.centerY - 33 + 10;
			tap(gx, gy);
			tap(gx, gy);
			DataInputStream item = p.expect(26);
			assertEquals(GameScene.myIndex, item.readByte());
			int used = item.readByte();
			// Slot 0 becomes -1 once its item is used.
			assertTrue("item in use", waitFor(() -> me().activeItem == used && me().itemSlots[0] == -1, 3000));
			// Chat: the line reaches binh.
			tap(60, 20);
			frames(5);
			CCanvas.roomScreen.chatInput.setText("gg"); // as the chat field's editor hands its text over
			key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
			DataInputStream chat = p.expect(9);
			assertEquals(a.id, chat.readInt());
			assertEquals("gg", chat.readUTF());
			// The camera: the corner frees it, a drag moves it, the corner again follows the turn.
			tap(CCanvas.screenWidth - 20, 20);
			// Mode 0 is the free camera, mode 1 follows the turn.
			assertEquals(0, CameraController.mode);
			int cx = CameraController.cameraX;
			app.play("drag 200 100 120 100");
			assertTrue("camera moved", CameraController.cameraX != cx);
			tap(CCanvas.screenWidth - 20, 20);
			assertEquals(1, CameraController.mode);
			// The force setting: the shot goes at that force (its end is where the stand-in's model puts it).
			battleMenu("LỰC MAX");
			answer("17");
			// Command 22: 4 bytes skipped; the start x, y and angle as shorts; 2 skipped; the
			// point count n; n - 1 points of two shorts skipped; then the end point.
			DataInputStream shot = p.expect(22);
			shot.skipBytes(4);
			int[] expected = world().shotEnd(board(1), GameScene.myIndex, shot.readShort(), shot.readShort(), shot.readShort(), 17);
			shot.skipBytes(2);
			int n = shot.readShort();
			shot.skipBytes((n - 1) * 4);
			assertEquals(expected[0], shot.readShort());
			assertEquals(expected[1], shot.readShort());
			// Command 24 gives the turn to a seat of the other parity, the other side.
			assertEquals(1 - GameScene.myIndex % 2, p.expect(24).readByte() % 2);
			// Where it ended the terrain is carved, in the app and in the stand-in.
			assertFalse(GameScene.holeManager.isInHole(expected[0], expected[1]));
			assertFalse(world().solid(board(1), expected[0], expected[1]));
			assertTrue(world().solid(board(1), expected[0], expected[1] + 14));
			// binh fires at anna; the app replays the path, ends the shot, and anna loses hit points.
			World.Seat his = board(1).seats[World.seatOf(board(1), b.id)];
			int[] aim = aimAt(board(1), World.seatOf(board(1), b.id), mine);
			// Body: byte 0, x, y and angle as shorts, then the force and 1 as bytes, written by
			// utf.
			p.send(22, Peer.utf(0, (short) his.x, (short) his.y, (short) aim[0], aim[1], 1));
			// Hit points must drop below 100 and agree with the server's seat.
			assertTrue("hit", waitFor(() -> me().hp < 100 && mine.hp == me().hp, 15000));
			assertTrue("my turn again", myTurn(10000));
			// Skip the turn: binh's turn comes.
			p.got.clear();
			battleMenu(Strings.skipTurnLabel());
			assertEquals(1 - GameScene.myIndex % 2, p.expect(24).readByte() % 2);
			// Leave the battle (menu back, yes): the room list; binh wins.
			battleMenu(Strings.backLabel());
			yes();
			assertTrue("room list", waitFor(() -> CCanvas.currentScreen == CCanvas.levelSelectScreen, 5000));
			assertEquals(a.id, p.expect(14).readInt());
			// Command 50 with 1 ends the battle for the side left.
			assertEquals(1, p.expect(50).readByte());
			assertEquals(null, world().boardOf(a.id));
		}
	}

	@Test
	public void betAboveMyXuAndEighthSeatChats() throws Exception {
		World.Account a = account("anna", "secret");
		World.Account b = account("binh", "pw");
		// 500 xu is below board 0's 1000 bet.
		a.xu = 500;
		// Six seats plus anna's fill seven, so binh can only take index 7.
		for (int k = 0; k < 6; k++) {
			world().addStandInPlayer(board(0), "Máy " + k, k % 2);
		}
		login("anna", "secret");
		enterBoard(0);
		// The bet (1000) is above anna's xu: start shows the client's own message and sends nothing.
		tap(CCanvas.roomScreen.buttons[3]);
		// 1.5 s is time for any server reply; none comes, and no battle is made.
		app.play("wait 1500");
		assertEquals(Strings.betTooHighText(), message());
		assertEquals(null, board(0).battle);
		no();
		// binh takes the eighth seat and chats: his bubble shows.
		try (Peer p = new Peer("binh", "pw")) {
			p.send(8, Peer.utf(board(0).room.id, board(0).id, ""));
			assertTrue("binh seated", waitFor(() -> CCanvas.roomScreen.getNameById(b.id).equals("binh"), 5000));
			assertEquals(7, World.seatOf(board(0), b.id));
			p.send(9, Peer.utf("chào"));
			assertTrue("bubble", waitFor(() -> CCanvas.widgets.stream().anyMatch(w -> w instanceof Bubble), 5000));
		}
	}

	@Test
	public void turnTimerRunsOut() throws Exception {
		account("anna", "secret");
		world().addStandInPlayer(board(0), "Máy", 1);
		// A 2 s turn clock, so the timeout comes well inside the 8 s wait.
		board(0).turnSeconds = 2;
		login("anna", "secret");
		enterBoard(0);
		startBattle();
		// Nothing is done: the clock runs out, the client skips the turn, the stand-in's seat plays.
		assertTrue("turn passed", waitFor(() -> PlayerManager.currentPlayer == 1, 8000));
	}


	@Test
	public void itemLoadoutGoesIntoBattle() throws Exception {
		World.Account a = account("anna", "secret");
		a.items[20] = 3;
		world().addStandInPlayer(board(0), "Máy", 1);
		login("anna", "secret");
		enterBoard(0);
		RoomScreen room = CCanvas.roomScreen;
		// The slot bar opens the loadout; slot 0 (tapped until its item list opens) takes item 20 (row 5).
		tap(CCanvas.screenWidth - 20, CCanvas.screenHeight - Screen.bottomBarHeight - 32);
		// The loadout panel's slot 0, 80 px left of the centre plus 12, 40 px above the middle.
		int px = CCanvas.screenWidth / 2 - 80 + 12, py = CCanvas.screenHeight / 2 - 40;
		tap(px + 10, py + 10);
		tap(px + 10, py + 10);
		for (int k = 0; k < 5; k++) {
			key(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
		}
		key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(20, room.slotValues[0]);
		no();
		// Started, the stand-in holds the loadout (94) and the battle's item bar is that loadout.
		startBattle();
		assertEquals(20, world().boardOf(a.id).seats[GameScene.myIndex].items[0]);
		assertEquals(20, me().itemSlots[0]);
		// Used (negative gravity), its aiming preview climbs straight up at force 0 and still ends
		// soon: a frame draws a few hundred lines, not tens of thousands.
		battleMenu(Strings.itemsLabel());
		int gx = CCanvas.centerX - 80 + 10, gy = CCanvas.centerY - 33 + 10;
		tap(gx, gy);
		tap(gx, gy);
		assertTrue("item in use", waitFor(() -> me().activeItem == 20 && me().itemUsed, 5000));
		int[] lines = { 0 };
		// A Canvas whose drawLine only counts, so one onDraw gives the number of lines in a frame.
		app.view().onDraw(new Canvas(Bitmap.createBitmap(CCanvas.screenWidth, CCanvas.screenHeight, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
				lines[0]++;
			}
		});
		assertTrue("lines " + lines[0], lines[0] < 3000);
	}

	/** Waits for the dialog with this text. */
	private void shown(String text) {
		// The 10 frames after it let the dialog take input before it is answered.
		assertTrue(text + " / " + message(), waitFor(() -> message().contains(text), 8000));
		frames(10);
	}

	@Test
	public void trainingBattle() throws Exception {
		World.Account a = account("anna", "secret");
		world().fixedWind = new int[] { 0, 0 };
		login("anna", "secret");
		// The main menu's last entry (up from the first wraps to it): the training on the training map.
		for (int n = 0; n < 5 && !CCanvas.scrollMenu.visible; n++) {
			frames(10);
			tap(CCanvas.battleState.buttons[0]);
		}
		frames(30);
		// Up from the first entry wraps to the last, so the training entry is in view.
		key(android.view.KeyEvent.KEYCODE_DPAD_UP);
		menu(Strings.trainingLabel());
		assertTrue("training", waitFor(() -> CCanvas.currentScreen == CCanvas.gameScene && GameScene.myIndex == 0, 10000));
		World.Board b = world().boardOf(a.id);
		assertEquals(world().trainingMap, b.map);
		World.Seat target = b.seats[1];
		assertTrue(GameScene.tutorialMode && target.account == null);
		// Step 0: landed, the moving keys are shown; step 1: a walk of over 20 steps, then aim and
		// fire (a confirm's yes sets the step and closes the dialog).
		shown(Strings.tutorialAfterMoveText());
		no();
		shown(Strings.firstPrompt());
		yes();
		// The yes set the step and closed the dialog, leaving no message.
		assertEquals("", message());
		// KEY shows the arrows and FIRE; the right arrow is held (its edge away from the up arrow's).
		TouchButtons t = Unit.touchButtons;
		tap(CCanvas.screenWidth - 25, CCanvas.screenHeight - 25);
		// 5 px in from the right arrow's right edge at half its height, held 25 frames.
		app.play("hold " + (t.rightPos.x + t.arrowBtn.getWidth() - 5) + " " + (t.rightPos.y + t.arrowBtn.getHeight() / 2) + " 25");
		shown(Strings.tutorialAfterWalkText());
		no();
		shown(Strings.secondPrompt());
		yes();
		shown(Strings.thirdPrompt());
		yes();
		assertEquals(2, GameScene.tutorialStep);
		// Step 2: shots at the target until it falls out of the map. Each is aimed by a tap on the
		// map and fired by holding FIRE (the first) or from the force menu at the force whose shot,
		// by the stand-in's model, ends closest to the target. The stand-in ends each shot at once
		// and gives the turn back (24), so the next one fires with the camera left alone; once hit
		// points are gone the target still drops into the craters under it (53).
		for (int n = 0; n < 10; n++) {
			// y above 514 means the target has fallen out. Otherwise a shot waits until the camera
			// follows and is still, and the unit has landed with nothing in flight.
			assertTrue("ready to fire", waitFor(() -> PlayerManager.players[1].y > 514 || CameraController.mode == 1
					&& me().x > CameraController.cameraX && CameraController.cameraX == CameraController.lastCameraX
					&& !me().inAir && !Unit.shotInProgress && CCanvas.currentMenu == null, 15000));
			if (PlayerManager.players[1].y > 514) {
				break;
			}
			// The tap (80 px from the unit, toward each angle) and force whose shot ends closest to the target.
			int[] best = { 0, 0, 0, Integer.MAX_VALUE };
			for (int aim = 30; aim <= 80; aim++) {
				// sin and cos are scaled by 1024, so >> 10 gives an 80 px offset. The tap is in
				// screen pixels, so the camera is subtracted.
				int tx = me().x - CameraController.cameraX + (GameUtil.cos(aim) * 80 >> 10);
				int ty = me().y - CameraController.cameraY - (GameUtil.sin(aim) * 80 >> 10);
				// The angle is computed back from the tap, as a tap aims, so the model gets the
				// angle the app will use.
				int angle = GameUtil.atan2(tx + CameraController.cameraX - me().x, me().y - ty - CameraController.cameraY);
				for (int f = 5; f <= 30; f++) {
					int[] end = world().shotEnd(b, 0, me().x, me().y, angle, f);
					int miss = Math.abs(end[0] - target.x) + Math.abs(end[1] - target.y);
					if (miss < best[3]) {
						best = new int[] { tx, ty, f, miss };
					}
				}
			}
			// A new crater on the server is the proof that the shot was fired.
			int craters = b.battle.craters.size();
			tap(best[0], best[1]);
			if (n == 0) {
				app.play("hold " + (t.firePos.x + 20) + " " + (t.firePos.y + 20) + " " + (best[2] + 1));
			} else {
				battleMenu("LỰC MAX");
				answer(String.valueOf(best[2]));
			}
			assertTrue("fired", waitFor(() -> b.battle.craters.size() > craters, 5000));
		}
		assertTrue("target fell", PlayerManager.players[1].y > 514);
		shown(Strings.tutorialEnemyFallText());
		no();
		// Step 3: done; its answer (83) returns to the main menu.
		shown(Strings.tutorialFinishText());
		no();
		assertTrue("main menu", waitFor(() -> CCanvas.currentScreen == CCanvas.battleState, 5000));
		assertFalse(GameScene.tutorialMode);
		assertEquals(null, world().boardOf(a.id));
	}

	private static boolean ready(RoomScreen room, int id) {
		for (Object o : room.players) {
			if (((UnitData) o).playerId == id) {
				return ((UnitData) o).ready;
			}
		}
		return false;
	}

	/** A second player: a plain socket client speaking the client's framing (key exchange, then every byte XORed). */
	final class Peer implements AutoCloseable {
		private final Socket socket;
		private final DataInputStream in;
		private final DataOutputStream out;
		private byte[] key;
		private int readPos, writePos;
		private final LinkedBlockingQueue<Object[]> got = new LinkedBlockingQueue<>();

		Peer(String name, String password) throws Exception {
			socket = new Socket("127.0.0.1", StartApp.server.port());
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			// Sent before the key exists, so unencoded. The answer is -27, a length, then the
			// body.
			send(-27, new byte[0]);
			assertEquals(-27, in.readByte());
			byte[] b = new byte[in.readUnsignedShort()];
			in.readFully(b);
			// b[0] is the key length. Each key byte is the next body byte XORed with the key byte
			// before it, e.g. body {2, 5, 3} gives key {5, 6}.
			byte[] k = new byte[b[0]];
			for (int j = 0; j < k.length; j++) {
				k[j] = (byte) (b[j + 1] ^ (j == 0 ? 0 : k[j - 1]));
			}
			// From here every byte both ways is XORed, with separate read and write positions.
			key = k;
			// The reader starts before login so reply 3 is queued for expect.
			Thread t = new Thread(this::read);
			t.setDaemon(true);
			t.start();
			// Login is command 1: name, password and a version string.
			send(1, utf(name, password, "2.2.3"));
			expect(3);
		}

		static byte[] utf(Object... v) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			for (Object o : v) {
				if (o instanceof String) {
					d.writeUTF((String) o);
				} else if (o instanceof Short) {
					d.writeShort((Short) o);
				} else {
					d.writeByte((Integer) o);
				}
			}
			return b.toByteArray();
		}

		synchronized void send(int cmd, byte[] body) throws IOException {
			// Header: the command, then the length high and low byte, each coded, so bodies are at
			// most 65535 bytes.
			out.writeByte(code(cmd));
			out.writeByte(code(body.length >> 8));
			out.writeByte(code(body.length));
			for (byte x : body) {
				out.writeByte(code(x));
			}
			out.flush();
		}

		private int code(int b) {
			// The key is null only for the first send.
			if (key == null) {
				return b;
			}
			int r = b ^ key[writePos];
			// Wraps at the key length. It is only called from the synchronized send, so writes
			// keep their order.
			writePos = (writePos + 1) % key.length;
			return r;
		}

		private byte decode(byte b) {
			byte r = (byte) (b ^ key[readPos]);
			readPos = (readPos + 1) % key.length;
			return r;
		}

		private void read() {
			try {
				while (true) {
					int cmd = decode(in.readByte());
					byte[] body;
					// Command 90 has a plain 4-byte length and an uncoded body, and it does not
					// advance readPos.
					if (cmd == 90) {
						body = new byte[in.readInt()];
						in.readFully(body);
					} else {
						// Otherwise the two length bytes are coded, high byte first.
						body = new byte[(decode(in.readByte()) & 0xFF) << 8 | decode(in.readByte()) & 0xFF];
						in.readFully(body);
						for (int i = 0; i < body.length; i++) {
							body[i] = decode(body[i]);
						}
					}
					got.add(new Object[] { cmd, body });
				}
			} catch (IOException closed) {
			}
		}

		/** The next packet with this command (others are dropped), within 15 seconds. */
		DataInputStream expect(int cmd) throws Exception {
			long end = System.currentTimeMillis() + 15000;
			while (System.currentTimeMillis() < end) {
				// Polls in 5 ms steps and advances the app one frame each time, so it keeps
				// answering while waiting.
				Object[] p = got.poll(5, TimeUnit.MILLISECONDS);
				frames(1); // the app goes on meanwhile
				if (p != null && (Integer) p[0] == cmd) {
					return new DataInputStream(new ByteArrayInputStream((byte[]) p[1]));
				}
			}
			throw new AssertionError("no packet " + cmd);
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}
	}
}
