/*
 * Action that asks TerrainMidlet to load the server list again.
 */
package unnamed;

import leo.game.canvas.TerrainMidlet;

final class QuitCommand implements Action {

    QuitCommand(ServerListScreen serverListScreen) {
    }

    public final void run() {
        TerrainMidlet.loadServerList();
    }
}
