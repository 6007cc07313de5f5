package leo.game.canvas;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.World;
import unnamed.LoginScreen;
import unnamed.MenuButton;
import unnamed.ServerListScreen;

/**
 * Base of the job tests: each test gets a fresh stand-in World (stubs/server, started once on a
 * loopback port, with the client's serverListUrl pointing at it) and a freshly launched app,
 * driven as StartApp drives it: frames, taps and keys. Arrange server state through world().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public abstract class GameTestSupport {
	protected StartApp app;

	@Before
	public void launchApp() throws Exception {
		// Reset the shared server before each launch so no account or session carries over from
		// the previous test. A relaunch inside one test keeps the same server state.
		StartApp.server().reset();
		app = new StartApp();
		app.launch();
	}

	@After
	public void closeApp() {
		// Runs after every test. A test that relaunches must close its old app first.
		app.close();
	}

	/** The stand-in's state, to read or arrange. */
	public static World world() {
		return StartApp.server.world;
	}

	public void frames(int n) {
		app.frames(n);
	}

	/** Runs frames until cond holds or ms pass (network replies arrive on the client's reader thread). */
	public boolean waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		// cond is checked before each frame, so a condition that already holds costs no frame. A
		// timeout or an interrupt returns false rather than throwing; callers assert on the
		// result.
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			frames(1);
			try {
				// The short sleep gives the reader thread time to deliver replies between frames.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	public void tap(int x, int y) throws Exception {
		app.play("tap " + x + " " + y);
	}

	public void tap(MenuButton b) throws Exception {
		// Tapping 4 pixels in from the corner lands inside the button rather than on its edge.
		tap(b.x + 4, b.y + 4);
	}

	/** Presses an Android key: KEYCODE_MENU runs the left soft command or a dialog's first button,
	 * KEYCODE_BACK the right one (a message's OK), KEYCODE_DPAD_CENTER the fire command. */
	public void key(int code) throws Exception {
		app.play("key " + code);
	}

	public static String screen() {
		return StartApp.screenName();
	}

	/** The text of the dialog shown now, or "". */
	public static String message() {
		try {
			return StartApp.message();
		} catch (Exception e) {
			// Wrapped as unchecked because message() is called inside waitFor lambdas, and a
			// BooleanSupplier cannot throw checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	/** Waits out the splash screen; the server list is then loaded from the stand-in. */
	public void serverList() {
		assertTrue("server list", waitFor(() -> CCanvas.currentScreen instanceof ServerListScreen, 5000));
	}

	/** Taps row i of the server list and waits until the login screen has its buttons. */
	public LoginScreen chooseServer(int i) throws Exception {
		serverList();
		// The list rows are offset from screen centre. For example, with screenHeight 480 and i =
		// 1 the tap lands at y = 240 - 50 + 10 + 25 + 12 = 237.
		tap(CCanvas.screenWidth / 2, CCanvas.screenHeight / 2 - 50 + 10 + i * 25 + 12);
		assertTrue("login screen", waitFor(() -> CCanvas.currentScreen instanceof LoginScreen, 2000));
		LoginScreen s = CCanvas.loginScreen;
		tap(CCanvas.screenWidth / 2, 20);
		// The login screen counts as ready only once its third button exists.
		assertTrue("login buttons", waitFor(() -> s.buttons[2] != null, 10000));
		frames(30);
		return s;
	}

	/** Fills the fields of the login screen and taps its login button. */
	public void enterLogin(String name, String password) throws Exception {
		LoginScreen s = CCanvas.loginScreen;
		s.usernameField.setText(name);
		s.passwordField.setText(password);
		tap(s.buttons[0]);
	}

	/** From the start: chooses the first server, logs in and waits for the main menu. */
	public void login(String name, String password) throws Exception {
		chooseServer(0);
		enterLogin(name, password);
		assertTrue("main menu after login; message: " + message(),
				waitFor(() -> CCanvas.battleState != null && CCanvas.currentScreen == CCanvas.battleState, 20000));
	}

	/** An account on the stand-in. */
	public static World.Account account(String name, String password) {
		return world().register(name, password);
	}

	/** Answers the dialog shown now with its first button (yes). */
	public void yes() throws Exception {
		key(KeyEvent.KEYCODE_MENU);
	}

	/** Answers the dialog shown now with its last button (no, or a message's OK). */
	public void no() throws Exception {
		key(KeyEvent.KEYCODE_BACK);
	}
}
