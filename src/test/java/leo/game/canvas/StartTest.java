package leo.game.canvas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.KeyguardManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

import unnamed.GfxCanvas;
import unnamed.TextStyle;

/** The start: splash screen, then the server list, loaded from the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class StartTest {
	@Test
	public void startsOnSplashThenShowsServerList() throws Exception {
		StartApp app = new StartApp();
		app.launch();
		app.frames(1);
		assertEquals("SplashScreen", StartApp.screenName());
		// The splash must end within these 60 frames, or the assertion below fails.
		app.frames(60);
		assertEquals("ServerListScreen", StartApp.screenName());
		assertEquals("", StartApp.message());
		// This needs the server started in this JVM. With -DserverListUrl set, StartApp.server is
		// null and this line throws.
		assertEquals(StartApp.server.world.servers.get(0), unnamed.ServerListScreen.menuLabels[0]);
		app.close();
	}

	/** The lock screen is kept off while the game is in front, and given back when it leaves. */
	@Test
	public void keyguardOffOnlyInFront() throws Exception {
		StartApp app = new StartApp();
		app.launch();
		Field f = TerrainMidlet.class.getDeclaredField("lock");
		f.setAccessible(true);
		// The private lock is read by reflection, and its shadow tells whether the lock screen is
		// enabled.
		ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract((KeyguardManager.KeyguardLock) f.get(app.activity()));
		assertFalse(lock.isEnabled());
		app.close();
		assertTrue(lock.isEnabled());
	}

	/** A display still above 600x400 after the division by 3 is drawn at scale 6 and fills it. */
	@Test
	@Config(qualifiers = "w2400dp-h1600dp-mdpi")
	public void largeDisplayScale() throws Exception {
		StartApp app = new StartApp();
		app.launch();
		assertEquals(6, CCanvas.screenScale);
		// The width may be off by one logical pixel (6 px) and the height by two (12 px). For
		// example, 2400 / 6 gives 400 logical pixels.
		assertTrue(Math.abs(CCanvas.screenWidth * 6 - 2400) <= 6 && Math.abs(CCanvas.screenHeight * 6 - 1600) <= 12);
		app.close();
	}

	/** Text rules every screen rests on: wrapping, and the styles' face colours and case. */
	@Test
	public void textWrapAndStyles() throws Exception {
		StartApp app = new StartApp();
		app.launch();
		TextStyle t = TextStyle.headerStyle;
		// The width of four "a" characters, so "aaaa" just fits on one line.
		int w = t.measureWidth("aaaa");
		// A break that leaves one last character keeps it; no line is wider than the width.
		assertArrayEquals(new String[] { "aaaa", "b" }, t.wrapText("aaaa b", w));
		for (String line : t.wrapText("aaaaaaaaaaa", w)) {
			assertTrue(line, t.measureWidth(line) <= w);
		}
		// Positive text is green, negative text red, as their styles set them.
		Field negative = TextStyle.class.getDeclaredField("negativeStyle");
		negative.setAccessible(true);
		assertTrue(face(TextStyle.positiveStyle, "888", true));
		assertFalse(face(TextStyle.positiveStyle, "888", false));
		assertTrue(face((TextStyle) negative.get(null), "888", false));
		assertFalse(face((TextStyle) negative.get(null), "888", true));
		// The big style draws its face in the same (upper) case as its outline.
		assertTrue(draw(TextStyle.bigStyle, "abc").sameAs(draw(TextStyle.bigStyle, "ABC")));
		// The success and error styles draw all of their outline in the case of their face.
		for (TextStyle big : new TextStyle[] { TextStyle.bigSuccessStyle, TextStyle.bigErrorStyle }) {
			// A lower-case outline starts lower than an upper-case one, so its first drawn row is
			// greater.
			assertTrue(top(draw(big, "ace")) > top(draw(big, "ACE")));
		}
		app.close();
	}

	/** The first row with a drawn pixel. */
	private static int top(Bitmap b) {
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				if (b.getPixel(x, y) != 0) {
					return y;
				}
			}
		}
		return b.getHeight();
	}

	private static Bitmap draw(TextStyle style, String text) {
		// The text is drawn at (5, 5) on an 80x40 bitmap, and anything beyond that is cut off.
		Bitmap b = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
		GfxCanvas g = new GfxCanvas();
		// The canvas is set statically, so this bitmap stays GfxCanvas's target until the next
		// call.
		GfxCanvas.setCanvas(new Canvas(b));
		style.drawText(g, text, 5, 5, 0);
		return b;
	}

	/** Whether a drawn pixel is clearly green (or clearly red). */
	private static boolean face(TextStyle style, String text, boolean green) {
		Bitmap b = draw(style, text);
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				// In ARGB, red is bits 16-23 and green is bits 8-15; alpha is not looked at.
				int p = b.getPixel(x, y), r = (p >> 16) & 0xFF, gr = (p >> 8) & 0xFF;
				if (green ? gr > 150 && r < 100 : r > 150 && gr < 100) {
					return true;
				}
			}
		}
		return false;
	}
}
