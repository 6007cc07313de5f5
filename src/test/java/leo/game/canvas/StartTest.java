package leo.game.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: splash screen, then the server list, which says it cannot connect while no list server runs. */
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
		app.frames(60);
		assertEquals("ServerListScreen", StartApp.screenName());
		assertTrue(StartApp.message(), StartApp.message().startsWith("Không thể kết nối"));
	}
}
