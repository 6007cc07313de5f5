/*
 * Lets the player pick a server from a centred panel and connect to it, or shows a network error
 * that ends the app when there are no server labels. enter reloads the server list through
 * TerrainMidlet. menuLabels sets the row count, and ConnectCommand reads serverIps and serverPorts
 * at the same index. Keys wrap the selection, a press highlights the touched row, and a tap with
 * under 10 pixels of movement inside the panel selects that row and runs the connect action.
 */
package unnamed;

import leo.game.canvas.CCanvas;
import leo.game.canvas.TerrainMidlet;

public final class ServerListScreen extends Screen {

    public ServerListScreen() {
        // The panel top sits 50 pixels above mid-screen; rows start 10 pixels below it and are 25
        // apart.
        menuTop = CCanvas.screenHeight / 2 - 50;
        fireCommand = new MenuButton(Strings.connectText(), new ConnectCommand(this));
        leftSoftCommand = new MenuButton(Strings.backText(), new QuitCommand(this));
        // The right soft button has an empty label and opens the exit confirmation.
        rightSoftCommand = new MenuButton("", new ConfirmCommand(this));
    }

    public final void animate() {
        Backdrop.scrollLayers();
        Backdrop.animateOffsets();
        super.animate();
    }

    public final void paint(GfxCanvas gfxCanvas) {
        gfxCanvas.setColor(-8924417);
        gfxCanvas.fillRect(0, 0, screenWidth, screenHeight);
        Backdrop.drawForeground(gfxCanvas);
        gfxCanvas.setColor(0);
        gfxCanvas.setAlpha(100);
        if (menuLabels != null) {
            gfxCanvas.fillRoundRect(CCanvas.screenWidth / 2 - 80, menuTop, 160, menuLabels.length * 25 + 20, 12, 12);
            gfxCanvas.strokeRoundRect(CCanvas.screenWidth / 2 - 80, menuTop, 160, menuLabels.length * 25 + 20, 12, 12);
            gfxCanvas.strokeRoundRect(CCanvas.screenWidth / 2 - 80, menuTop, 160, menuLabels.length * 25 + 20, 12, 12);
            gfxCanvas.setColor(-9399);
            if (locked) {
                gfxCanvas.fillRect(CCanvas.screenWidth / 2 - 80, menuTop + 10 + selectedServer * 25, 160, buttonHeight + 4);
            }
            TextStyle.bigStyle.drawText(gfxCanvas, "CHỌN MÁY CHỦ", CCanvas.screenWidth / 2, menuTop - 40, 2);
            for (int i = 0; i < menuLabels.length; i++) {
                TextStyle.subtitleStyle.drawText(gfxCanvas, menuLabels[i], CCanvas.screenWidth / 2, i * 25 + 10 + menuTop + 5, 2);
            }

        } else {
            // This runs from paint on every frame while menuLabels is null.
            CCanvas.showOneOption("Không thể kết nối mạng. Vui lòng kiểm tra lại GPRS/3G/Wifi.", new ErrorExitCommand(this));
        }
        super.paint(gfxCanvas);
    }

    public final void update() {
        if (menuLabels != null) {
            if (keysPressed[8]) {
                resetInput();
                selectedServer++;
                if (selectedServer > menuLabels.length - 1) {
                    selectedServer = 0;
                }
            } else if (keysPressed[2]) {
                resetInput();
                selectedServer--;
                if (selectedServer < 0) {
                    selectedServer = menuLabels.length - 1;
                }
            }
            if (CCanvas.touchDown) {
                if (CCanvas.isTouchInside(CCanvas.screenWidth / 2 - 80, menuTop, 160, menuLabels.length * 25 + 15)) {
                    locked = true;
                    // Example: menuTop 110 and touchY 170 give (170 - 120) / 25 = 2; touches in
                    // the first 10 pixels truncate to 0, and results past the end clamp to the
                    // last row.
                    selectedServer = (CCanvas.touchY - (menuTop + 10)) / 25;
                    if (selectedServer < 0) {
                        selectedServer = 0;
                    }
                    if (selectedServer > menuLabels.length - 1) {
                        selectedServer = menuLabels.length - 1;
                    }
                }
            } else {
                locked = false;
            }
            if (CCanvas.touchUp) {
                int dragDelta = CCanvas.rawTouchY - CCanvas.touchY;
                if (Math.abs(dragDelta) < 10 && CCanvas.isTouchInside(CCanvas.screenWidth / 2 - 80, menuTop, 160, menuLabels.length * 25 + 15)) {
                    selectedServer = (CCanvas.touchY - (menuTop + 10)) / 25;
                    if (selectedServer < 0) {
                        selectedServer = 0;
                    }
                    if (selectedServer > menuLabels.length - 1) {
                        selectedServer = menuLabels.length - 1;
                    }
                    if (fireCommand != null) {
                        fireCommand.action.run();
                    }
                }
            }
        }
        // The base update runs after the selection logic on every frame, even when there are no
        // labels.
        super.update();
    }

    public final void enter() {
        super.enter();
        TerrainMidlet.loadServerList();
    }
    int selectedServer;
    public static String serverIps[];
    public static short serverPorts[];
    public static String menuLabels[];
    private int menuTop;
}
