/*
 * Drives the app from launch through choosing a server, registering, logging in, remembering the
 * login, the main menu, the hotline and quitting. Each test starts from GameTestSupport's fresh
 * World and app, arranges accounts or server data through world(), then acts by taps and keys and
 * checks both the client's static state and what World recorded. Replies from the server arrive on
 * the client's reader thread, so anything that depends on them is polled with waitFor, while
 * purely local checks are asserted at once. Some tests close and relaunch StartApp to check what
 * survives a restart.
 */
package leo.game.canvas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

import unnamed.BattleState;
import unnamed.LoginScreen;
import unnamed.ServerListScreen;
import unnamed.TextInputField;

/** Issue 9: server list, register, log in, remember password, main menu, hotline, exit. */
public class LoginJobsTest extends GameTestSupport {

	@Test
	public void choosesServerFromListAndReloadsIt() throws Exception {
		serverList();
		assertArrayEquals(new String[] { "Máy chủ thử" }, ServerListScreen.menuLabels);
		// The list is loaded at the splash, so a server added now shows only after the reload the
		// menu key triggers.
		world().servers.add("Máy chủ 2");
		key(KeyEvent.KEYCODE_MENU); // the list's left command loads it again
		assertArrayEquals(new String[] { "Máy chủ thử", "Máy chủ 2" }, ServerListScreen.menuLabels);
		chooseServer(1);
		// Choosing row 1 must still point the client at the loopback address and port World
		// listens on.
		assertEquals("127.0.0.1", TerrainMidlet.host);
		assertEquals(StartApp.server.port(), TerrainMidlet.port);
	}

	@Test
	public void registersAndSendsTheSms() throws Exception {
		LoginScreen s = chooseServer(0);
		s.usernameField.setText("Binh");
		s.passwordField.setText("Pass1");
		tap(s.buttons[2]); // register: asks for the password again
		CCanvas.infoScreen.inputField.setText("Pass1");
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The name typed as "Binh" is found as "binh": the account is stored under the lower-cased
		// name, while the password keeps its case.
		assertTrue(waitFor(() -> world().account("binh") != null, 5000));
		assertEquals("Pass1", world().account("binh").password);
		assertTrue(waitFor(() -> message().startsWith("DK ARMY2 binh (8785)"), 5000));
		// The message's first button sends the SMS, read back through Robolectric's
		// ShadowSmsManager.
		yes();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("8785", sms.getDestinationAddress());
		assertEquals("DK ARMY2 binh", sms.getText());

		// Registering the same name a second time must be refused by the server.
		tap(s.buttons[2]); // the same name again is refused
		CCanvas.infoScreen.inputField.setText("Pass1");
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(waitFor(() -> message().equals("Yêu cầu đã bị từ chối."), 5000));
		no();
		enterLogin("binh", "Pass1");
		assertTrue(waitFor(() -> CCanvas.currentScreen == CCanvas.battleState, 20000));
	}

	@Test
	public void logsInRefusingWrongPasswordAndEmptyFields() throws Exception {
		account("anna", "secret");
		chooseServer(0);
		enterLogin("", "secret");
		// Empty fields are refused by the client itself, so the message is there at once without
		// waitFor.
		assertEquals("Bạn chưa nhập tên tài khoản.", message());
		no();
		enterLogin("anna", "");
		assertEquals("Bạn chưa nhập mật khẩu.", message());
		no();
		enterLogin("anna", "wrong");
		assertTrue(waitFor(() -> message().equals("Sai tên tài khoản hoặc mật khẩu."), 5000));
		no();
		// A wrong password must leave no session on the account.
		assertNull(world().account("anna").session);
		LoginScreen s = CCanvas.loginScreen;
		tap(s.usernameField.fieldX + 10, s.usernameField.fieldY + 10); // the name field opens its editor
		View root = app.activity().getWindow().getDecorView();
		assertTrue("editor", waitFor(() -> root.findFocus() instanceof myEditText, 3000));
		myEditText editor = (myEditText) root.findFocus();
		editor.setText("Anna");
		frames(2);
		Bitmap shown = Bitmap.createBitmap(editor.getWidth(), editor.getHeight(), Bitmap.Config.ARGB_8888);
		// Counts pixels that are mostly opaque (alpha over 128) and low in red (under 64) as dark
		// text; more than 20 means the typed name was drawn.
		editor.draw(new Canvas(shown)); // the typed text shows in black on the clear field
		int dark = 0;
		for (int x = 0; x < shown.getWidth(); x++) {
			for (int y = 0; y < shown.getHeight(); y++) {
				dark += Color.alpha(shown.getPixel(x, y)) > 128 && Color.red(shown.getPixel(x, y)) < 64 ? 1 : 0;
			}
		}
		assertTrue("typed text drawn: " + dark + " dark pixels", dark > 20);
		// Done closes the editor; the field takes the text only a few frames later.
		editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
		frames(3);
		assertEquals("Anna", s.usernameField.getText());
		// A name longer than the field shows its end: two names that differ in their last letter
		// look different.
		assertFalse(typed(s.usernameField, "abcdefghijklmnopqrst").sameAs(typed(s.usernameField, "abcdefghijklmnopqrsW")));
		enterLogin("Anna", "secret");
		assertTrue(waitFor(() -> CCanvas.currentScreen == CCanvas.battleState, 20000));
		assertEquals(1000, TerrainMidlet.player.playerId);
		// The client keeps the id and the lower-cased name the server sent back.
		assertEquals("anna", TerrainMidlet.player.name);
	}

	/** Types text into the field's editor, presses Done, and returns the field as drawn. */
	private Bitmap typed(TextInputField f, String text) throws Exception {
		View root = app.activity().getWindow().getDecorView();
		// An editor closing lays the fields out again and hands its text back, from messages
		// posted by other threads (startEdit): let them all land.
		assertTrue("no editor", waitFor(() -> !(root.findFocus() instanceof myEditText), 3000));
		app.play("wait 300");
		tap(f.fieldX + 10, f.fieldY + 10);
		assertTrue("editor", waitFor(() -> root.findFocus() instanceof myEditText, 3000));
		((myEditText) root.findFocus()).setText(text);
		((myEditText) root.findFocus()).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue("editor closed", waitFor(() -> !(root.findFocus() instanceof myEditText), 3000));
		app.play("wait 300");
		// The field's rectangle is in game units while the surface is in device pixels: with scale
		// 2, a field at x 10 and width 100 is cut from pixels 20 to 220.
		int k = CCanvas.screenScale;
		return Bitmap.createBitmap(app.surface(), f.fieldX * k, f.fieldY * k, f.width * k, f.height * k);
	}

	@Test
	public void remembersNameAndPasswordForTheNextStart() throws Exception {
		account("anna", "secret");
		chooseServer(0);
		// Two steps down move the focus from the name field past the password field to the
		// remember box.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN); // the remember box
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, LoginScreen.rememberFlag);
		enterLogin("anna", "secret");
		assertTrue(waitFor(() -> CCanvas.currentScreen == CCanvas.battleState, 20000));

		// The relaunch must fill both fields from what was saved, and tapping login needs no
		// typing.
		app.close();
		app = new StartApp();
		app.launch();
		LoginScreen s = chooseServer(0);
		assertEquals("anna", s.usernameField.getText());
		assertEquals("secret", s.passwordField.getText());
		tap(s.buttons[0]);
		assertTrue(waitFor(() -> CCanvas.currentScreen == CCanvas.battleState, 20000));
	}

	@Test
	public void showsMainMenuAfterLogin() throws Exception {
		account("anna", "secret");
		world().eventTitle = "Sự kiện hè";
		login("anna", "secret");
		assertEquals("Chào anna!", BattleState.subtitle);
		assertEquals("Sự kiện hè", BattleState.texts[2]);
		// One scroll menu item per main menu entry.
		key(KeyEvent.KEYCODE_DPAD_CENTER); // the menu command lists the entries
		assertEquals(BattleState.texts.length, CCanvas.scrollMenu.items.size());
	}

	@Test
	public void callsTheHotline() throws Exception {
		world().hotline = "18006789";
		LoginScreen s = chooseServer(0);
		tap(s.buttons[3]);
		assertTrue(waitFor(() -> message().contains("18006789"), 5000));
		// The dialog's first button starts a view intent on a tel: link to the hotline number.
		yes();
		Intent call = shadowOf(app.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:18006789", call.getDataString());
	}

	@Test
	public void exitsFromServerListAndLoginScreen() throws Exception {
		serverList();
		no(); // back: asks whether to quit
		assertEquals("Bạn có muốn thoát game?", message());
		// The quit question's last button finishes the activity.
		no();
		assertTrue(app.activity().isFinishing());

		app.close();
		app = new StartApp();
		app.launch();
		chooseServer(0);
		// On the login screen the first back asks the same question and the second quits.
		no();
		no();
		assertTrue(app.activity().isFinishing());
	}
}
