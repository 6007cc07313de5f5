package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

final class ConnectCommand implements Action {

    ConnectCommand(ServerListScreen serverlistscreen) {
        this.menu = serverlistscreen;
    }

    /**
     * Copies the chosen host and port into TerrainMidlet, then enters a new LoginScreen.
     */
    public final void run() {
        GameUtil.log("toi day");
        TerrainMidlet.host = ServerListScreen.serverIps[menu.selectedServer];
        TerrainMidlet.port = ServerListScreen.serverPorts[menu.selectedServer];

        GameUtil.log("IP= " + TerrainMidlet.host + " PORT= " + TerrainMidlet.port);
        CCanvas.loginScreen = new LoginScreen();
        CCanvas.loginScreen.enter();
    }

    private ServerListScreen menu;
}
