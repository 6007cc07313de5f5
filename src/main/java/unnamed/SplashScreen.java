/*
 * Shows a fading logo, then hands over to the server list. The first animate call runs
 * CCanvas.initGameObjects and starts the fade. fadeStep picks one of four 94x68 logo cells: it
 * climbs to 3 over three frames, falls back from frame 50 and ends the fade at frame 53. At frame
 * 55 the server list screen is entered.
 */
package unnamed;

import leo.game.canvas.CCanvas;

public final class SplashScreen extends Screen {

    public SplashScreen() {
        frame = 0;
        fadeStep = 0;
        screenWidth = CCanvas.screenWidth;
        screenHeight = CCanvas.screenHeight;
        needsInit = true;
    }

    public final void animate() {
        if (fading) {
            if (frame < 50) {
                fadeStep++;
                if (fadeStep > 3) {
                    fadeStep = 3;
                }
            } else {
                fadeStep--;
                if (fadeStep < 0) {
                    fadeStep = 0;
                    fading = false;
                }
            }
        }
        if (needsInit) {
            CCanvas.initGameObjects();
            needsInit = false;
            fading = true;
        } else if (frame == 55) {
            CCanvas.serverListScreen.enter();
            return;
        }
        frame++;
    }

    public final void paint(GfxCanvas gfxCanvas) {
        gfxCanvas.setColor(-8924417);
        gfxCanvas.fillRect(0, 0, screenWidth, screenHeight);
        if (fading) {
            GfxCanvas.drawImageTransformed(Images.logoImage, 0, fadeStep * 68, 94, 68, 0, CCanvas.screenWidth / 2, CCanvas.screenHeight / 2, GfxCanvas.ANCHOR_HCENTER | GfxCanvas.ANCHOR_VCENTER);
        }
    }

    public final void enter() {
        super.enter();
    }

    private boolean needsInit;
    private int frame;
    private int fadeStep;
    private boolean fading;
}
