package leo.game.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.World;
import unnamed.GameScene;
import unnamed.MenuButton;
import unnamed.PlayerManager;
import unnamed.Screen;
import unnamed.Strings;
import unnamed.Unit;

/**
 * Rooms and battle (issue 10) against the stand-in (stubs/server/RoomHandler): the room list, the
 * board list, the room, and a battle against a seat the stand-in plays itself.
 */
public class RoomBattleJobsTest extends GameTestSupport {

	/** Main menu entry 0, the room list, then room row 1 and board row k: the room screen. */
	private void enterBoard(int row) throws Exception {
		tap(CCanvas.battleState.buttons[0]);
		assertTrue("main menu", waitFor(() -> CCanvas.scrollMenu.items != null && CCanvas.scrollMenu.items.size() > 0, 3000));
		menuItem(0);
		assertTrue("room list", waitFor(() -> CCanvas.currentScreen == CCanvas.levelSelectScreen, 5000));
		tap(100, 60);
		System.out.println("DBG after tap: " + screen() + " menu=" + CCanvas.currentMenu + " row=" + CCanvas.levelSelectScreen.selectedRow + " ready=" + CCanvas.screenReady);
		assertTrue("board list", waitFor(() -> CCanvas.currentScreen == CCanvas.scrollListScreen, 5000));
		int k = CCanvas.screenReady ? 40 : Screen.buttonHeight;
		tap(100, 25 + Screen.buttonHeight + row * k + k / 2);
	}

	/** Taps entry i of the scroll menu shown now (its rows as ScrollMenu.update picks them). */
	private void menuItem(int i) throws Exception {
		unnamed.ScrollMenu m = CCanvas.scrollMenu;
		tap(m.hitX + m.hitWidth / 2, m.dragBaseY - unnamed.ScrollMenu.scrollPosY + i * (Screen.buttonHeight + m.itemSpacing) + 3);
	}

	private World.Board board(int k) {
		return world().rooms.get(0).boards.get(k);
	}

	private Unit me() {
		return PlayerManager.players[GameScene.myIndex];
	}

	/** Holds a key for one frame, then lets it go for one. */
	private void press(int key) {
		Screen.keysLatched[key] = true;
		frames(1);
		Screen.keysLatched[key] = false;
		frames(1);
	}

	/** Turns the gun to angle with the up and down keys, then holds fire until force and lets go. */
	private void aimAndFire(int angle, int force) {
		while (me().angle != angle) {
			press(me().angle < angle ? 2 : 8);
		}
		Screen.keysLatched[5] = true;
		while (me().force < force) {
			frames(1);
		}
		Screen.keysLatched[5] = false;
		frames(1);
	}

	@Test
	public void roomListBoardStartFireResultBackToRoom() throws Exception {
		World.Account a = account("anna", "secret");
		world().fixedWind = new int[] { 0, 0 };
		World.Seat bot = world().addStandInPlayer(board(0), "Máy", 1);
		login("anna", "secret");
		enterBoard(0);
		assertTrue("room", waitFor(() -> CCanvas.currentScreen == CCanvas.roomScreen && CCanvas.currentMenu == null, 5000));
		assertEquals(a.id, board(0).ownerId);
		// The host starts; the stand-in gives the first turn to seat 0 (anna).
		tap(CCanvas.roomScreen.buttons[3]);
		assertTrue("my turn", waitFor(() -> CCanvas.currentScreen == CCanvas.gameScene && PlayerManager.players != null
				&& me() != null && PlayerManager.isCurrentPlayerMine() && !me().inAir && CCanvas.currentMenu == null, 10000));
		bot.hp = 1;
		int force = 5;
		for (int f = 5, best = 9999; f <= 30; f++) {
			int[] end = world().shotEnd(board(0), GameScene.myIndex, me().x, me().y, 45, f);
			if (Math.abs(end[0] - bot.x) < best) {
				best = Math.abs(end[0] - bot.x);
				force = f;
			}
		}
		aimAndFire(45, force);
		assertTrue("won", waitFor(() -> Strings.winText().equals(GameScene.popupText), 15000));
		assertEquals(0, bot.hp);
		assertEquals(20000 + 1000, a.xu);
		tap(CCanvas.screenWidth / 2, CCanvas.screenHeight / 2);
		assertTrue("back in the room", waitFor(() -> CCanvas.currentScreen == CCanvas.roomScreen, 5000));
	}
}
