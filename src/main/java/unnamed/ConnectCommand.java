/*
 * Action that copies the selected server's host and port into TerrainMidlet, then creates a new
 * LoginScreen, stores it on CCanvas and enters it.
 */
package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

final class ConnectCommand implements Action {

    ConnectCommand(ServerListScreen serverListScreen) {
        this.screen = serverListScreen;
    }

    public final void run() {
        GameUtil.log("toi day");
        // Both arrays are read at selectedServer, so each must have an entry at that index.
        TerrainMidlet.host = ServerListScreen.serverIps[screen.selectedServer];
        TerrainMidlet.port = ServerListScreen.serverPorts[screen.selectedServer];

        GameUtil.log("IP= " + TerrainMidlet.host + " PORT= " + TerrainMidlet.port);
        CCanvas.loginScreen = new LoginScreen();
        CCanvas.loginScreen.enter();
    }

    private ServerListScreen screen;
}
