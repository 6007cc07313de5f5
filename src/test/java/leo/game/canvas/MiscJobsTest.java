package leo.game.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

import server.World;
import unnamed.BattleState;
import unnamed.GameScene;
import unnamed.GameUtil;
import unnamed.HoleSprite;
import unnamed.LoginScreen;
import unnamed.MenuButton;
import unnamed.Prize;
import unnamed.RmsLoader;
import unnamed.Screen;
import unnamed.Strings;

/** Issue 13 from the main menu: missions, gift boxes, lucky wheel, top-up, options, links, password, sign out. */
public class MiscJobsTest extends GameTestSupport {
	/**
	 * Android key codes sent through key(). CENTER is the yes of prompts and dialogs.
	 */
	private static final int CENTER = KeyEvent.KEYCODE_DPAD_CENTER, DOWN = KeyEvent.KEYCODE_DPAD_DOWN,
			RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, MENU = KeyEvent.KEYCODE_MENU, BACK = KeyEvent.KEYCODE_BACK;

	/** Runs main menu entry i as tapping it does: the menu button, then the entry of its list. */
	private void entry(int i) {
		// The fire command fills scrollMenu with the main menu's list. The entry's action is then
		// run directly rather than tapped, so no slide-in or hit position matters.
		CCanvas.battleState.fireCommand.action.run();
		CCanvas.scrollMenu.visible = false;
		((MenuButton) CCanvas.scrollMenu.items.elementAt(i)).action.run();
	}

	/**
	 * The account's password is always "pw". The returned record is the server's own, so its xu,
	 * luong and other fields show what the server holds.
	 */
	private World.Account in(String name) throws Exception {
		World.Account a = account(name, "pw");
		login(name, "pw");
		return a;
	}

	/**
	 * Polls for up to 10 s. message() may throw while no dialog is up, and that counts as not
	 * shown yet.
	 */
	private void waitMessage(String text) throws Exception {
		assertTrue("message " + text + "; shown: " + message(), waitFor(() -> {
			try {
				return message().equals(text);
			} catch (Exception e) {
				return false;
			}
		}, 10000));
	}

	/** Types into the prompt shown now and presses its yes (the centre key). */
	private void answer(String text) throws Exception {
		// The text is set straight on the field, as its editor hands text over. CENTER then
		// confirms it.
		CCanvas.infoScreen.inputField.setText(text);
		key(CENTER);
	}

	@Test
	public void missions() throws Exception {
		World.Account a = in("misa");
		a.friends.add(1); // the first mission (one friend) is done, the second (two spins) is not
		entry(6);
		assertTrue(waitFor(() -> CCanvas.currentScreen == CCanvas.taskListScreen, 5000));
		assertTrue(CCanvas.taskListScreen.getSelectedItem().done);
		key(CENTER);
		waitMessage("Nhận thưởng: 1000 xu");
		// The 20000 start plus the 1000 reward gives 21000. The server record and the client's
		// player must agree.
		assertEquals(21000, a.xu);
		assertEquals(21000, TerrainMidlet.player.xu);
		no();
		// Once the message is closed, the row moves to the next tier, whose total is 2.
		assertTrue(waitFor(() -> CCanvas.taskListScreen.getSelectedItem().total == 2, 5000));
		assertNull(CCanvas.taskListScreen.fireCommand); // next tier 1/2: no claim offered
		key(DOWN);
		assertEquals(0, CCanvas.taskListScreen.getSelectedItem().progress);
		assertNull(CCanvas.taskListScreen.fireCommand);
		// With no claim offered, CENTER must change nothing, so xu stays 21000.
		key(CENTER);
		frames(20);
		assertEquals(21000, a.xu);
		key(DOWN);
		key(DOWN); // the last row: the list is scrolled to its end (maxScroll 106 at 400x241)
		app.play("hold 100 230 5"); // on the bottom bar: row (106 + 230 - 42) / 65 = 4, past the last
		key(DOWN); // wraps to the first row
		assertEquals(0, CCanvas.taskListScreen.getSelectedItem().id);
	}

	@Test
	public void giftBoxes() throws Exception {
		World.Account a = in("gina");
		entry(8);
		assertTrue(waitFor(() -> CCanvas.currentScreen == CCanvas.giftScreen, 5000));
		// Four boxes are tried but only three are allowed. The fourth brings the out-of-turns
		// message, and giftsOpened stops at 3.
		for (int k = 0; k < 4; k++) {
			CCanvas.giftScreen.selectedSlot = k;
			key(CENTER);
			frames(20);
		}
		waitMessage("Bạn đã hết lượt mở quà.");
		assertEquals(3, a.giftsOpened);
		for (int k = 0; k < 3; k++) {
			final int slot = k;
			// Each opened slot gets its text once the server's answer arrives, not at the tap.
			assertTrue(waitFor(() -> CCanvas.giftScreen.slots[slot].text != null, 5000));
		}
		assertTrue(waitFor(() -> TerrainMidlet.player.xu == a.xu && TerrainMidlet.player.luong == a.luong, 5000));
		// The prize is random, so any one of these shows something was given: xu above the 20000
		// start, luong above the 100 start, or any item count.
		assertTrue(a.xu > 20000 || a.luong > 100 || java.util.Arrays.stream(a.items).sum() > 0);
		no();
		key(MENU); // finish: every box is shown
		assertTrue(waitFor(() -> CCanvas.giftScreen.rightSoftCommand != null, 5000)); // its back
		// After finishing, even slot 11, which was never opened, shows its text.
		assertTrue(CCanvas.giftScreen.slots[11].text != null);
		key(BACK); // back to the screen it came from (Screen.current, a main menu)
		assertTrue(CCanvas.currentScreen instanceof BattleState);
	}

	/** Holds a touch on the wheel for n frames, then lets go. */
	private void hold(int n) {
		CCanvas view = app.view();
		int s = CCanvas.screenScale;
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200 * s, 100 * s, 0));
		frames(n);
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200 * s, 100 * s, 0));
		frames(3);
	}

	private void spinOnce(World.Account a, int spins) throws Exception {
		// One 15-frame hold and release is one spin. The server counts it in a.spins, so the wait
		// below proves exactly one more spin.
		hold(15);
		assertTrue(waitFor(() -> a.spins == spins, 5000));
		// lastSpin is the prize the server drew. The shown message must equal the description
		// Prize builds from fields 1 to 3.
		int[] p = a.lastSpin;
		waitMessage(new Prize((byte) p[1], (byte) p[2], p[3]).description);
		no();
		assertTrue(waitFor(() -> TerrainMidlet.player.xu == a.xu && TerrainMidlet.player.luong == a.luong, 5000));
	}

	@Test
	public void luckyWheel() throws Exception {
		World.Account a = in("wendy");
		entry(9);
		assertEquals(CCanvas.spinWheel, CCanvas.currentScreen);
		spinOnce(a, 1); // in xu
		int[] p = a.lastSpin;
		// A spin in xu costs 1000 from the 20000 start. An xu prize (p[1] == 1) adds p[3] back,
		// e.g. a 500 prize gives 20000 - 1000 + 500 = 19500.
		assertEquals(20000 - 1000 + (p[1] == 1 ? p[3] : 0), a.xu);
		key(MENU); // the currency list: 1 lượng
		CCanvas.scrollMenu.visible = false;
		((MenuButton) CCanvas.scrollMenu.items.elementAt(1)).action.run();
		spinOnce(a, 2);
		// One lượng from the 100 start leaves 99.
		assertEquals(99, a.luong);
	}

	@Test
	public void topUp() throws Exception {
		World.Account a = in("toby");
		entry(13);
		assertTrue(waitFor(() -> CCanvas.currentScreen == CCanvas.cardListScreen, 5000));
		key(MENU); // row 0: a Viettel card
		// An empty serial brings the serial-required message before any pin is asked.
		answer("");
		waitMessage(Strings.serialRequired());
		no();
		answer("123456");
		answer("");
		waitMessage(Strings.pinRequired());
		no();
		answer("999");
		// An unpaid card leaves luong at 100, and the server offers its web page instead.
		waitMessage("Thẻ chưa được thanh toán. Nạp qua trang web?");
		assertEquals(100, a.luong);
		yes(); // the link the server sent, with the user's name
		Intent web = shadowOf(app.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://game.example/nap?u=toby", web.getDataString());
		// Marks this exact serial and pin as worth 50, so sending them again gives 100 + 50 = 150.
		world().setPaid("card:viettel:123456:999", 50);
		key(MENU);
		answer("123456");
		answer("999");
		waitMessage("Nạp thẻ thành công: +50 lượng.");
		assertTrue(waitFor(() -> TerrainMidlet.player.luong == 150, 5000));
		no();
		for (int i = 0; i < 3; i++) {
			key(DOWN); // row 3: an SMS package
		}
		key(MENU);
		waitMessage("NAP10 toby (8785)");
		yes();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("8785", sms.getDestinationAddress());
		assertEquals("NAP10 toby", sms.getText());
		sms.getSentIntent().send(android.app.Activity.RESULT_OK); // the carrier took it
		waitMessage(Strings.smsSent());
		no();
		// The SMS counts as arrived only once setPaid marks it. The credit then reaches the client
		// with no further request.
		assertFalse(world().smsArrived("NAP10 toby"));
		world().setPaid("sms:NAP10 toby", 20);
		assertTrue(world().smsArrived("NAP10 toby"));
		waitMessage("Nạp SMS thành công: +20 lượng.");
		// 150 + 20 = 170.
		assertEquals(170, TerrainMidlet.player.luong);
		no();
		key(KeyEvent.KEYCODE_DPAD_UP); // row 2: the top-up web page
		key(MENU);
		waitMessage(Strings.confirmOpenLink());
		no(); // its one button opens the link and closes the game
		assertEquals("http://game.example/nap?u=toby", shadowOf(app.activity()).getNextStartedActivity().getDataString());
		assertTrue(app.activity().isFinishing());
	}

	@Test
	public void optionsAreKeptForTheNextStart() throws Exception {
		in("olga");
		entry(14);
		assertEquals(CCanvas.optionsScreen, CCanvas.currentScreen);
		key(RIGHT); // sound 1
		key(RIGHT); // sound 2
		// Logical pixels, scaled by screenScale on the bitmap. The sound row's ticks start 5 px
		// right of centerX - 50, one button height plus 12 below centerY - 80. Slot 9 is 90 px
		// right of slot 0.
		int s = CCanvas.screenScale, x = CCanvas.centerX - 50 + 5, y = CCanvas.centerY - 80 + Screen.buttonHeight + 12;
		Bitmap shot = app.surface(); // the last frame drawn
		assertEquals(GameUtil.tickOnIcon.getPixel(5, 12), shot.getPixel(x * s, y * s)); // slot 0, below level 2
		assertEquals(GameUtil.tickOffIcon.getPixel(5, 12), shot.getPixel((x + 90) * s, y * s)); // slot 9
		key(DOWN);
		key(RIGHT); // vibrate 1
		key(DOWN);
		key(RIGHT); // graphics 2
		key(DOWN);
		key(RIGHT); // drawing: off
		key(DOWN);
		key(RIGHT); // control: touch
		key(BACK);
		assertEquals(CCanvas.battleState, CCanvas.currentScreen);
		app.close();
		// Overwriting these statics before the new start means the asserts below can only pass if
		// the values were read back from storage.
		LoginScreen.soundVolume = 50;
		GameScene.mode = 0;
		HoleSprite.usePixelBuffer = true;
		app = new StartApp();
		app.launch();
		chooseServer(0);
		// Two steps right gave level 2, which is kept as volume 20.
		assertEquals(20, LoginScreen.soundVolume);
		assertEquals(2, GameScene.mode);
		assertFalse(HoleSprite.usePixelBuffer);
		// The touch control choice is stored as 1 in the "meCONTROL" record.
		assertEquals(1, RmsLoader.readFirstByte("meCONTROL", CCanvas.activity));
		// The vibrate choice was kept, so vibrate() now runs the vibrator.
		TerrainMidlet.vibrate();
		assertTrue(shadowOf(CCanvas.vibrator).isVibrating());
	}

	@Test
	public void linksPasswordSignOutAndExit() throws Exception {
		World.Account a = in("paul");
		entry(2); // the event link
		assertEquals("http://game.example/", shadowOf(app.activity()).getNextStartedActivity().getDataString());
		entry(15);
		// The order is old password, new, repeat. A differing repeat is refused first, whatever
		// the old password was.
		answer("wrong");
		answer("new1");
		answer("new2");
		waitMessage(Strings.passwordsDiffer());
		no();
		entry(15);
		answer("wrong");
		answer("new1");
		answer("new1");
		// The repeat now matches, so only the wrong old password is left to refuse, and the stored
		// one stays "pw".
		waitMessage("Mật khẩu cũ không đúng.");
		assertEquals("pw", a.password);
		no();
		entry(15);
		answer("pw");
		answer("new1");
		answer("new1");
		// The server's record changes only after the right old password and a matching repeat.
		assertTrue(waitFor(() -> a.password.equals("new1"), 5000));
		no();
		entry(16);
		yes();
		assertEquals(CCanvas.loginScreen, CCanvas.currentScreen);
		// Signing out clears the server-side session, not only the screen.
		assertTrue(waitFor(() -> a.session == null, 5000));
		key(BACK); // the login screen's exit
		no();
		assertTrue(app.activity().isFinishing());
	}
}
