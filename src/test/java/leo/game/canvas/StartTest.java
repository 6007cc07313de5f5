package leo.game.canvas;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
		app.frames(60);
		assertEquals("ServerListScreen", StartApp.screenName());
		assertEquals("", StartApp.message());
		assertEquals(StartApp.server.world.servers.get(0), unnamed.ServerListScreen.menuLabels[0]);
		app.close();
	}
}
