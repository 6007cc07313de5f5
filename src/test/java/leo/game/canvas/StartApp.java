package leo.game.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import server.GameServer;
import unnamed.ChoiceScreen;
import unnamed.TextInputField;

/**
 * The start command (not a test; the test command does not run it): launches TerrainMidlet in
 * Robolectric and plays the host's part. It makes the surface, runs the frames the draw loop would
 * draw, and delivers the touches, keys and typed text of the script named by -Dscript. After each
 * step it writes out/stepNN.png and prints the current screen and any message shown.
 *
 * The game's server is the stand-in of stubs/server (server.GameServer), started on loopback before
 * the first launch; the client's server list setting (serverListUrl) points at it. The step line
 * also tells each SMS the app sent (Robolectric's SmsManager), which is then reported as sent.
 *
 * Script lines (coordinates in the game's logical pixels; # starts a comment):
 *   frames N | wait MS | tap X Y | hold X Y N | drag X1 Y1 X2 Y2 | key CODE | text WORDS...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class StartApp {
	/** The stand-in game server, one for this JVM's sandbox. */
	public static GameServer server;
	private ActivityController<TerrainMidlet> controller;
	private TerrainMidlet activity;
	private CCanvas view;
	private Bitmap surface;
	private ShadowSmsManager.TextSmsParams lastSms;

	@Test
	public void start() throws Exception {
		// Without -Dscript only the start screen is reported, as step00.png.
		String script = System.getProperty("script");
		File out = new File(System.getProperty("out", "target/start"));
		out.mkdirs();
		launch();
		// Five frames are drawn first so that step00.png holds a drawn screen rather than an empty
		// surface.
		frames(5);
		report(out, 0, "start");
		if (script == null) {
			return;
		}
		BufferedReader in = new BufferedReader(new FileReader(script));
		int step = 0;
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			play(line);
			// Script steps are numbered from 1, since 0 is the start. "%02d" gives step05.png, and
			// from step 100 on the names have three digits.
			report(out, ++step, line);
		}
		in.close();
	}

	/**
	 * Starts the stand-in server once, and points the client's server list setting at it. Given
	 * -DserverListUrl, the stand-in already running there is used instead (two starts, one battle).
	 */
	public static GameServer server() throws IOException {
		// Once the server is started, the property is set, so later calls return the same server.
		// When -DserverListUrl is given instead, this returns null and StartApp.server stays null.
		if (server == null && System.getProperty("serverListUrl") == null) {
			server = GameServer.start();
			System.setProperty("serverListUrl", server.listUrl());
		}
		return server;
	}

	/** Starts the activity and makes the surface the draw loop would draw on. */
	public void launch() throws IOException {
		server();
		controller = Robolectric.buildActivity(TerrainMidlet.class).setup();
		activity = controller.get();
		view = find(activity.getWindow().getDecorView());
		// The surface is in device pixels, the logical size times the scale: 400 logical pixels at
		// scale 6 give a surface 2400 pixels wide.
		surface = Bitmap.createBitmap(CCanvas.screenWidth * CCanvas.screenScale,
				CCanvas.screenHeight * CCanvas.screenScale, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Ends the activity as the system does when the app is left; launch() starts it afresh.
	 * TerrainMidlet.onDestroy then kills the process, which Robolectric does not, so the overlays
	 * that live in statics are closed here, as a new process starts without them.
	 */
	public void close() {
		// The lifecycle runs in the system's order: pause, then stop, then destroy.
		controller.pause().stop().destroy();
		CCanvas.currentMenu = null;
		CCanvas.scrollMenu.visible = false;
		CCanvas.listLayout.visible = false;
		CCanvas.widgets.removeAllElements();
		unnamed.Screen.resetInput();
	}

	public TerrainMidlet activity() {
		return activity;
	}

	/** The game's view. */
	public CCanvas view() {
		return view;
	}

	/** The surface the last frame was drawn on. */
	public Bitmap surface() {
		return surface;
	}

	/**
	 * This is a depth-first search that returns the first CCanvas found. With none found, view is
	 * null and every later frame or input fails.
	 */
	private static CCanvas find(View v) {
		if (v instanceof CCanvas) {
			return (CCanvas) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				CCanvas c = find(g.getChildAt(i));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/** One frame as DrawThread runs it, then the main looper's pending work. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			// The counter goes back to 0 once it passes 10000, so frameCount stays within
			// 0..10000.
			if (++CCanvas.frameCount > 10000) {
				CCanvas.frameCount = 0;
			}
			view.onDraw(new Canvas(surface));
			// Work posted to the main looper during the frame runs before the next frame, as it
			// would on a device.
			ShadowLooper.idleMainLooper();
		}
	}

	public void play(String line) throws Exception {
		// A step with too few words throws ArrayIndexOutOfBoundsException, which ends the run.
		String[] w = line.split("\\s+");
		// Script coordinates are logical. At scale 2, "tap 100 50" touches device pixel (200,
		// 100).
		int s = CCanvas.screenScale;
		switch (w[0]) {
		case "frames":
			frames(Integer.parseInt(w[1]));
			break;
		case "wait":
			// This is real time, with one frame every 20 ms plus the frame's own time. "wait 0"
			// draws no frame.
			long end = System.currentTimeMillis() + Long.parseLong(w[1]);
			while (System.currentTimeMillis() < end) {
				frames(1);
				Thread.sleep(20);
			}
			break;
		case "tap":
		case "hold":
			touch(MotionEvent.ACTION_DOWN, w[1], w[2], s);
			// A tap holds for 2 frames, and a hold for N frames.
			frames(w[0].equals("hold") ? Integer.parseInt(w[3]) : 2);
			touch(MotionEvent.ACTION_UP, w[1], w[2], s);
			frames(3);
			break;
		case "drag":
			touch(MotionEvent.ACTION_DOWN, w[1], w[2], s);
			frames(1);
			touch(MotionEvent.ACTION_MOVE, w[3], w[4], s);
			frames(1);
			touch(MotionEvent.ACTION_UP, w[3], w[4], s);
			frames(3);
			break;
		case "key":
			int code = Integer.parseInt(w[1]);
			view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			frames(2);
			view.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
			frames(3);
			break;
		case "text":
			// The field's editor is attached by a message posted from a worker thread (startEdit):
			// wait, running frames, until it has the focus.
			View focus = activity.getWindow().getDecorView().findFocus();
			// The wait lasts at most 3 seconds. If no field's editor has the focus by then, the
			// text is dropped without an error and only the 3 frames below run.
			for (long until = System.currentTimeMillis() + 3000; !isFocusedEditor(focus)
					&& System.currentTimeMillis() < until; focus = activity.getWindow().getDecorView().findFocus()) {
				frames(1);
				Thread.sleep(20);
			}
			// substring(5) removes "text" and one space. Any further spaces before the words stay
			// in the text.
			if (focus instanceof myEditText) {
				((myEditText) focus).setText(line.substring(5));
				((myEditText) focus).onEditorAction(EditorInfo.IME_ACTION_DONE);
			}
			frames(3);
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	/** Whether v is the editor of the field that has the focus (myEditText.id is its editorId). */
	private static boolean isFocusedEditor(View v) throws Exception {
		if (!(v instanceof myEditText)) {
			return false;
		}
		// The owners are searched in this order, and the first focused field found decides the
		// result.
		for (Object owner : new Object[] { CCanvas.currentMenu, CCanvas.currentScreen, CCanvas.roomScreen }) {
			// Inherited fields count as well. A null owner is skipped because Object.class ends
			// the loop at once.
			for (Class<?> c = owner == null ? Object.class : owner.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getType() == TextInputField.class && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
						f.setAccessible(true);
						TextInputField field = (TextInputField) f.get(owner);
						if (field != null && field.focused) {
							return ((myEditText) v).id == field.editorId;
						}
					}
				}
			}
		}
		return false;
	}

	private void touch(int action, String x, String y, int scale) {
		// Every event gets a fresh time, so a later event never carries an earlier time.
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, action, Integer.parseInt(x) * scale,
				Integer.parseInt(y) * scale, 0));
	}

	/** The name of the screen shown now. */
	public static String screenName() {
		return CCanvas.currentScreen == null ? "none" : CCanvas.currentScreen.getClass().getSimpleName();
	}

	/** The text of the dialog shown now, or "". */
	public static String message() throws Exception {
		if (!(CCanvas.currentMenu instanceof ChoiceScreen)) {
			return "";
		}
		// The private field is read by reflection, and its lines are joined with single spaces.
		Field f = ChoiceScreen.class.getDeclaredField("choices");
		f.setAccessible(true);
		String[] lines = (String[]) f.get(CCanvas.currentMenu);
		return lines == null ? "" : String.join(" ", lines);
	}

	private void report(File out, int step, String line) throws Exception {
		File png = new File(out, String.format("step%02d.png", step));
		try (FileOutputStream f = new FileOutputStream(png)) {
			surface.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		// Only the last SMS sent is seen. If a step sends two, only the second is reported and
		// reported as sent.
		ShadowSmsManager.TextSmsParams sms = org.robolectric.Shadows.shadowOf(android.telephony.SmsManager.getDefault())
				.getLastSentTextMessageParams();
		// The SMS is compared to lastSms by identity, so the same SMS is not reported again at the
		// next step.
		String sent = sms == null || sms == lastSms ? "" : " | sms to " + sms.getDestinationAddress() + ": " + sms.getText();
		if (sms != null && sms != lastSms && sms.getSentIntent() != null) {
			// The phone's part: report the SMS as sent, which lets the app send the next one.
			sms.getSentIntent().send(activity, android.app.Activity.RESULT_OK, null);
			// The app's handling of the sent result runs now, before the step line is printed.
			ShadowLooper.idleMainLooper();
		}
		lastSms = sms;
		System.out.println("step " + step + ": " + line + " | screen=" + screenName() + " | message=" + message() + sent);
	}
}
