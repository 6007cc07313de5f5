/*
 * Commits the pending stat allocation. It writes the five per-stat increments as shorts into a
 * packet of type 98 and sends it. It then takes the remaining points as the new saved baseline,
 * clears the pending and highlight arrays, and closes the menu.
 */
package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

// Anonymous command: save stat changes, sends packet to server
final class SaveStatsAction implements Action {
    private StatAllocScreen owner;
    SaveStatsAction(StatAllocScreen owner) { this.owner = owner; }
    @Override
    public final void run() {
        NetworkManager network = NetworkManager.getInstance();
        byte[] increments = this.owner.pendingIncrements;
        Packet request = new Packet((byte) 98);
        // Write errors are only printed, and the packet is sent anyway.
        try {
            request.writer().writeShort(increments[0]);
            request.writer().writeShort(increments[1]);
            request.writer().writeShort(increments[2]);
            request.writer().writeShort(increments[3]);
            request.writer().writeShort(increments[4]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        network.socketClient.send(request);
        // Taking the current points as the baseline means a later revertPoints keeps this commit.
        this.owner.savedPoints = TerrainMidlet.player.points;
        for (int i = 0; i < 5; i++) {
            this.owner.showDelta[i] = 0;
        }
        if (TerrainMidlet.player.points > 0) {
            for (int i = 0; i < 5; i++) {
                this.owner.showUpArrow[i] = 1;
            }
        }
        for (int i = 0; i < 5; i++) {
            this.owner.pendingIncrements[i] = 0;
            this.owner.showDelta[i] = 0;
        }
        CCanvas.clearMenu();
    }
}
