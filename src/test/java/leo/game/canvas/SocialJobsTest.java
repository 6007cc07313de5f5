package leo.game.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import server.World;
import unnamed.BattleState;
import unnamed.ClanInfo;
import unnamed.ClanListScreen;
import unnamed.EntryInfo;
import unnamed.MenuButton;
import unnamed.Screen;
import unnamed.Strings;
import unnamed.UnitData;

/**
 * Friends, inbox, rankings, clans and player info (issue 12) against the stand-in
 * (stubs/server/SocialHandler), from the main menu and the room.
 */
public class SocialJobsTest extends GameTestSupport {

	/** Chooses item i of the menu shown now, as a tap on its row does. */
	private void pick(int i) {
		// Hidden before the action runs, so a menu that the action opens stays visible.
		MenuButton b = (MenuButton) CCanvas.scrollMenu.items.elementAt(i);
		CCanvas.scrollMenu.visible = false;
		b.action.run();
		frames(2);
	}

	/** Main menu entry i. */
	private void menu(int i) throws Exception {
		if (message().startsWith(Strings.progressMessage())) {
			no(); // the login's progress text, shown by a paint that raced the end of loading
		}
		// The first button opens the main menu as a scroll menu.
		tap(CCanvas.battleState.buttons[0]);
		assertTrue("main menu: " + screen() + " / " + message(), waitFor(() -> CCanvas.scrollMenu.visible, 3000));
		pick(i);
	}

	/**
	 * Waits for cond, then closes the "please wait" notice if it is still up: on loopback the reply
	 * can come before the notice that the client shows after sending.
	 */
	private void arrive(String what, java.util.function.BooleanSupplier cond) throws Exception {
		assertTrue(what + ": " + screen() + " / " + message(), waitFor(cond, 5000));
		frames(2);
		// Two notices, closed in different ways: the first by its last button, the other by its
		// only one.
		if (message().equals(Strings.getNoticeText())) {
			no();
		} else if (message().equals(Strings.getReloadText())) {
			key(KeyEvent.KEYCODE_DPAD_CENTER); // a wait notice's one button
		}
	}

	/** Types text into the prompt shown now and confirms it. */
	private void enter(String text) throws Exception {
		// Confirming with center sends the text as typed; "" and "abc" are also sent this way.
		CCanvas.infoScreen.inputField.setText(text);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** A private field of the screen, read for an assertion. */
	@SuppressWarnings("unchecked")
	private static <T> T field(Object screen, String field) {
		try {
			// getDeclaredField finds only fields declared on the screen's own class, not inherited
			// ones.
			Field f = screen.getClass().getDeclaredField(field);
			f.setAccessible(true);
			return (T) f.get(screen);
		} catch (ReflectiveOperationException e) {
			// Rethrown unchecked, so callers can use the value inside lambdas.
			throw new IllegalStateException(e);
		}
	}

	private static <T> Vector<T> list(Object screen, String field) {
		return field(screen, field);
	}

	private static Vector<UnitData> rows() {
		// Friends, rankings and clan members all fill this same list.
		return list(CCanvas.friendListScreen, "items");
	}

	@Test
	public void friendsListAddRefuseMessageDelete() throws Exception {
		World.Account anna = account("anna", "secret");
		World.Account binh = account("binh", "pw");
		login("anna", "secret");
		menu(11);
		arrive("friend list", () -> CCanvas.currentScreen == CCanvas.friendListScreen);
		assertEquals(0, rows().size());

		tap(CCanvas.friendListScreen.buttons[0]); // add: asks for the name
		enter("nobody");
		assertTrue(waitFor(() -> message().equals("Không tìm thấy người chơi này."), 5000));
		no();
		tap(CCanvas.friendListScreen.buttons[0]);
		enter("binh");
		assertTrue("added", waitFor(() -> rows().size() == 1, 5000));
		assertTrue(anna.friends.contains(binh.id));
		assertEquals("binh", rows().get(0).name);

		CCanvas.friendListScreen.fireCommand.action.run(); // a tap on the row: message the friend
		enter("Chào binh");
		assertTrue(waitFor(() -> binh.inbox.size() == 1, 5000));
		// Element 2 of an inbox entry is the text; element 0 is the sender's id.
		assertEquals("Chào binh", binh.inbox.get(0)[2]);
		no();
		key(KeyEvent.KEYCODE_MENU); // the list's menu: add, and delete for the selected row
		assertTrue("context menu", CCanvas.scrollMenu.visible);
		assertEquals(2, CCanvas.scrollMenu.items.size());
		assertEquals(CCanvas.friendListScreen.buttons[0], CCanvas.scrollMenu.items.elementAt(0));
		assertEquals("ConfirmDeleteAction", ((MenuButton) CCanvas.scrollMenu.items.elementAt(1)).action.getClass().getSimpleName());
		no(); // closes it

		tap(CCanvas.screenWidth - 30, Screen.buttonHeight * 2 + 20); // the row's delete zone
		yes();
		assertTrue("deleted", waitFor(() -> rows().isEmpty() && anna.friends.isEmpty(), 5000));
	}

	@Test
	public void inboxBadgeReadReplyAddSenderDeleteOneAndAll() throws Exception {
		World.Account anna = account("anna", "secret");
		World.Account binh = account("binh", "pw");
		login("anna", "secret");
		world().sendMessage(binh, anna, "Xin chào");
		// The badge counts unread messages and is shown as a widget.
		assertTrue("badge", waitFor(() -> CCanvas.counterScreen.count == 1 && CCanvas.widgets.contains(CCanvas.counterScreen), 5000));

		if (message().startsWith(Strings.progressMessage())) {
			no();
		}
		tap(CCanvas.screenWidth - 50, 12); // the badge opens the inbox
		assertEquals(CCanvas.historyListScreen, CCanvas.currentScreen);
		// Opening the inbox clears the count and removes the badge.
		assertEquals(0, CCanvas.counterScreen.count);
		assertTrue(CCanvas.widgets.isEmpty());
		key(KeyEvent.KEYCODE_DPAD_CENTER); // read
		assertEquals("Xin chào", message());
		yes(); // reply
		enter("Cảm ơn");
		assertTrue(waitFor(() -> binh.inbox.size() == 1, 5000));
		assertEquals(anna.id, binh.inbox.get(0)[0]);
		assertTrue(((EntryInfo) CCanvas.historyListScreen.items.get(0)).submitted);
		no();

		tap(CCanvas.historyListScreen.buttons[2]); // add the sender as a friend
		assertTrue(waitFor(() -> anna.friends.contains(binh.id) && CCanvas.currentMenu == null, 5000));

		world().sendMessage(binh, anna, "Tin 2");
		assertTrue(waitFor(() -> CCanvas.historyListScreen.items.size() == 2, 5000));
		tap(CCanvas.historyListScreen.buttons[0]); // delete one
		assertEquals(1, CCanvas.historyListScreen.items.size());
		tap(CCanvas.historyListScreen.buttons[1]); // delete all
		assertEquals(0, CCanvas.historyListScreen.items.size());
	}

	@Test
	public void rankingsEachKindPagedForwardAndBack() throws Exception {
		World.Account anna = account("anna", "secret");
		for (int i = 0; i < 4; i++) {
			World.Account p = account("p" + i, "pw");
			p.cup = 10 * i;
			p.level = 1 + i;
			p.xu = 1000 * i;
			p.luong = 1000 - i;
		}
		// Five accounts at two per page: page 1 starts at rank 3.
		world().rankPageSize = 2;
		// p3 leads with 30 cups and level 4; anna's 20000 xu beats p3's 3000; p0's 1000 luong
		// beats anna's 100.
		String[] top = { "p3", "p3", "anna", "p0" };
		// A static field, so it may still hold kinds from an earlier test; cleared so the first
		// pick asks again.
		BattleState.categoryNames[7] = null;
		login("anna", "secret");
		for (int k = 0; k < 4; k++) {
			final int kind = k;
			menu(7); // the first pick asks for the kinds and lists them when they arrive
			assertTrue("kinds", waitFor(() -> CCanvas.scrollMenu.visible && CCanvas.scrollMenu.items.size() == 4, 5000));
			assertEquals("DANH DỰ", ((MenuButton) CCanvas.scrollMenu.items.elementAt(0)).label);
			pick(k);
			arrive("kind " + k, () -> CCanvas.currentScreen == CCanvas.friendListScreen
					&& CCanvas.friendListScreen.mode == -kind && !rows().isEmpty());
			assertEquals(top[k], rows().get(0).name);
			assertEquals(1, rows().get(0).rank);
			tap(CCanvas.friendListScreen.buttons[1]); // next page
			assertTrue(waitFor(() -> CCanvas.friendListScreen.page == 1 && rows().get(0).rank == 3, 5000));
			key(KeyEvent.KEYCODE_DPAD_LEFT); // page back
			assertTrue(waitFor(() -> CCanvas.friendListScreen.page == 0 && rows().get(0).rank == 1, 5000));
			key(KeyEvent.KEYCODE_BACK);
			assertEquals(CCanvas.battleState, CCanvas.currentScreen);
		}
	}

	@Test
	public void clansTopPagedInfoMembersContribute() throws Exception {
		World.Account anna = account("anna", "secret");
		World.Clan rong = world().addClan("Rồng", anna);
		world().join(rong, account("binh", "pw"));
		world().addClan("Hổ", account("cuong", "pw")).cup = 20;
		world().addClan("Báo", account("dung", "pw")).cup = 10;
		// Cups of 30, 20 and 10 at two per page: page 0 holds Rồng and Hổ, page 1 holds Báo.
		rong.cup = 30;
		world().clanPageSize = 2;
		world().clanItems.put(rong.id, Map.of(0, 1, 1, 1, 2, 1)); // three items: the clan's detail scrolls
		login("anna", "secret");
		menu(10);
		arrive("top clans", () -> CCanvas.currentScreen == CCanvas.otherClanListScreen
				&& list(CCanvas.otherClanListScreen, "clans").size() == 2);
		assertEquals("Rồng", ((ClanInfo) list(CCanvas.otherClanListScreen, "clans").get(0)).name);

		key(KeyEvent.KEYCODE_DPAD_CENTER); // the selected clan's info
		arrive("info", () -> CCanvas.currentScreen == CCanvas.clanListScreen);
		assertEquals("Rồng", CCanvas.clanListScreen.clanDetail.name);
		assertEquals(2, CCanvas.clanListScreen.clanDetail.memberCount);
		ClanListScreen d = CCanvas.clanListScreen;
		app.play("drag 200 180 200 150"); // up 30 px, twice: the second goes on from the first
		// scrollY is 30 after the first drag; scrollPos is 60 after the second.
		assertTrue(waitFor(() -> SocialJobsTest.<Integer>field(d, "scrollY") == 30, 3000));
		app.play("drag 200 180 200 150");
		assertEquals(60, (int) field(d, "scrollPos"));
		tap(CCanvas.clanListScreen.buttons[0]); // members
		arrive("members", () -> CCanvas.currentScreen == CCanvas.friendListScreen && rows().size() == 2);
		assertEquals("binh", rows().get(1).name);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(CCanvas.clanListScreen, CCanvas.currentScreen);

		tap(CCanvas.clanListScreen.buttons[1]); // contribute xu
		enter("abc");
		assertEquals(Strings.amountInvalid(), message());
		no();
		tap(CCanvas.clanListScreen.buttons[1]);
		enter(""); // nothing is sent; the prompt stays
		assertEquals(CCanvas.infoScreen, CCanvas.currentMenu);
		enter("500");
		assertTrue(waitFor(() -> message().startsWith("Đã góp 500 xu"), 5000));
		assertEquals(500, rong.xu);
		// 20000 − 500 = 19500 on both the server and the client.
		assertEquals(19500, anna.xu);
		assertEquals(19500, TerrainMidlet.player.xu);
		assertEquals(500, CCanvas.clanListScreen.clanDetail.xu);
		no();
		tap(CCanvas.clanListScreen.buttons[2]); // contribute luong
		enter("7");
		assertTrue(waitFor(() -> message().startsWith("Đã góp 7 lượng"), 5000));
		// 100 − 7 = 93.
		assertEquals(93, anna.luong);
		assertEquals(7, rong.luong);
		no();

		key(KeyEvent.KEYCODE_BACK); // back to the list, then its next page
		assertEquals(CCanvas.otherClanListScreen, CCanvas.currentScreen);
		tap(CCanvas.otherClanListScreen.buttons[1]);
		arrive("page 2", () -> CCanvas.otherClanListScreen.page == 1 && list(CCanvas.otherClanListScreen, "clans").size() == 1);
		assertEquals("Báo", ((ClanInfo) list(CCanvas.otherClanListScreen, "clans").get(0)).name);
		key(KeyEvent.KEYCODE_BACK); // the list's right command: the player's own clan, then back to the menu
		arrive("own clan", () -> CCanvas.currentScreen == CCanvas.clanListScreen && CCanvas.clanListScreen.clanDetail.id == rong.id);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(CCanvas.battleState, CCanvas.currentScreen);
	}

	@Test
	public void keptMessageArrivesAtLoginThenOwnRecord() throws Exception {
		World.Account anna = account("anna", "secret");
		anna.cup = 42;
		world().sendMessage(account("binh", "pw"), anna, "Hẹn gặp"); // anna is not logged in: kept
		chooseServer(0);
		enterLogin("anna", "secret");
		// A full login, so the wait is longer.
		assertTrue("inbox at login", waitFor(() -> CCanvas.currentScreen == CCanvas.historyListScreen, 20000));
		assertEquals("Hẹn gặp", ((EntryInfo) CCanvas.historyListScreen.items.get(0)).description);
		no();
		menu(21); // the player's own record
		arrive("own record", () -> CCanvas.currentScreen == CCanvas.playerInfoPanel);
		assertEquals(42, CCanvas.playerInfoPanel.rank);
		no();
		assertEquals(CCanvas.battleState, CCanvas.currentScreen);
	}

	@Test
	public void tappedClanOpensAndWithoutOwnClanBackToMenu() throws Exception {
		account("anna", "secret");
		world().addClan("Rồng", account("binh", "pw")).cup = 30;
		world().addClan("Hổ", account("cuong", "pw")).cup = 20;
		world().addClan("Báo", account("dung", "pw")).cup = 10;
		login("anna", "secret");
		menu(10);
		arrive("top clans", () -> CCanvas.currentScreen == CCanvas.otherClanListScreen
				&& list(CCanvas.otherClanListScreen, "clans").size() == 3);
		// y = 148: the second row spans 103 to 152.
		tap(200, 53 + 50 + 45); // low in the second row (rows of 50 px below a 53 px header)
		arrive("info", () -> CCanvas.currentScreen == CCanvas.clanListScreen);
		assertEquals("Hổ", CCanvas.clanListScreen.clanDetail.name);
		no(); // back to the list
		assertEquals(CCanvas.otherClanListScreen, CCanvas.currentScreen);
		no(); // anna has no clan to show: back to the menu
		assertEquals(CCanvas.battleState, CCanvas.currentScreen);
	}

	@Test
	public void playerInfoFromTheRoom() throws Exception {
		account("anna", "secret");
		World.Account binh = account("binh", "pw");
		world().addClan("Rồng", binh);
		World.Board b = world().rooms.get(0).boards.get(0);
		// binh sits in seat 1, so he is in the room anna joins.
		b.seats[1] = new World.Seat(binh.id, binh.name, binh);
		login("anna", "secret");
		menu(0);
		assertTrue("room list", waitFor(() -> CCanvas.currentScreen == CCanvas.levelSelectScreen, 5000));
		tap(100, 60);
		assertTrue("board list", waitFor(() -> CCanvas.currentScreen == CCanvas.scrollListScreen, 5000));
		// Board rows are 40 px once the screen is ready, otherwise one button high; the tap lands
		// mid-row in the first row.
		int k = CCanvas.screenReady ? 40 : Screen.buttonHeight;
		tap(100, 25 + Screen.buttonHeight + k / 2);
		assertTrue("room: " + message(), waitFor(() -> CCanvas.currentScreen == CCanvas.roomScreen && CCanvas.currentMenu == null, 10000));

		key(KeyEvent.KEYCODE_MENU); // the room menu: info, then the player
		for (int i = 0; i < CCanvas.scrollMenu.items.size(); i++) {
			if (((MenuButton) CCanvas.scrollMenu.items.elementAt(i)).label.equals(Strings.infoLabel())) {
				pick(i);
				break;
			}
		}
		pick(0);
		// The message shows binh's clan and his 20000 xu.
		assertTrue(message(), waitFor(() -> message().contains("Rồng") && message().contains("20000"), 5000));
		no();
		tap(CCanvas.roomScreen.buttons[4]); // the room's inbox
		assertEquals(CCanvas.historyListScreen, CCanvas.currentScreen);
	}
}
