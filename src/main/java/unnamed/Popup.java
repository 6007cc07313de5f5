/*
 * Implements a per-turn countdown in whole seconds. start or reset loads the limit and sets it
 * running, and tick is meant to be called repeatedly to subtract one second of wall-clock time at
 * a time. draw shows the remaining seconds at the top right on the game scene or the gift screen.
 * When the count reaches zero on the game scene, tick calls skipTurn, which tells the server to
 * skip only when the current player is the local one. The running flag shared by these methods
 * controls both counting and drawing.
 */
package unnamed;

import leo.game.canvas.CCanvas;

public final class Popup
{
    public int seconds;
    private int limit;
    private boolean running = true;
    private long now;
    private long lastTick = this.now = System.currentTimeMillis();
    
    /**
     * Sets the limit and restarts the countdown from it, as a new game does.
     */
    public final void start(final int limit) {
        // The limit passes through a byte, so values above 127 wrap: 200 becomes -56.
        this.setLimit((byte)limit);
        this.reset();
    }
    
    /**
     * lastTick is left unchanged here, so the first decrement after a reset can come in less than
     * a full second.
     */
    public final void reset() {
        this.seconds = this.limit;
        this.running = true;
    }
    
    public final void setLimit(final byte limit) {
        this.limit = limit;
    }
    
    public final void draw(final GfxCanvas gfxCanvas) {
        int offsetY = 0;
        if (CCanvas.screenReady) {
            // On the game scene the 25-pixel offset applies when screenReady is set, and the
            // number follows the camera. The gift screen ignores both the offset and the camera.
            offsetY = 25;
        }
        if (this.running) {
            if (CCanvas.currentScreen == CCanvas.gameScene) {
                TextStyle.bigStyle.drawText(gfxCanvas, Integer.toString(this.seconds), CameraController.cameraX + Screen.screenWidth - 16, CameraController.cameraY + 2 + offsetY, 2);
            }
            if (CCanvas.currentScreen == CCanvas.giftScreen) {
                TextStyle.bigStyle.drawText(gfxCanvas, Integer.toString(this.seconds), Screen.screenWidth - 16, 2, 2);
            }
        }
    }
    
    public final void skipTurn() {
        // Nothing happens unless the current player is the local one, so the countdown keeps
        // running for other players' turns. In end mode control is still removed and counting
        // stops, but no packet is sent.
        if (PlayerManager.isCurrentPlayerMine()) {
            PlayerManager.players[GameScene.myIndex].canControl = false;
            NetworkManager network = NetworkManager.getInstance();
            if (!GameScene.endMode) {
                final Packet packet = new Packet((byte)49);
                network.socketClient.send(packet);
                packet.cleanup();
                GameUtil.log("Send SkipTurn");
            }
            this.running = false;
        }
    }
    
    // Counts the seconds down; at zero during gameplay the current player's timer is cleared, the
    // local player's turn is skipped, and the countdown stops until the next reset.
    public final void tick() {
        if (this.running) {
            this.now = System.currentTimeMillis();
            // Ticks can come later than one second apart. Each decrement moves the baseline to
            // now, so any extra time beyond the second is dropped rather than carried over.
            if (this.now - this.lastTick >= 1000L) {
                --this.seconds;
                // Reaching zero on any other screen does not stop the count, so seconds go below
                // zero there.
                if (CCanvas.currentScreen == CCanvas.gameScene && this.seconds == 0) {
                    if (PlayerManager.getCurrentPlayer() != null && PlayerManager.getCurrentPlayer().timer != -1) {
                        PlayerManager.getCurrentPlayer().timer = -1;
                    }
                    this.skipTurn();
                    this.running = false;
                    return;
                }
                this.lastTick = this.now;
            }
        }
    }
    
    public final void stop() {
        this.running = false;
    }
}
