/*
 * Draws a wrapped screen with a header panel on top, shifted horizontally by currentValue.
 * setScreen starts the panel one screen width to the left with target 0. Setting closing sends the
 * target back there, and after five animate calls the wrapped screen is entered.
 */
package unnamed;

import leo.game.canvas.CCanvas;

public class TransitionScreen extends Screen {

    public TransitionScreen() {
    }

    public void animate() {
	updateSpring();
	current.animate();
	if (closing) {
	    targetValue = -CCanvas.screenWidth;
	    closeFrame++;
	    if (closeFrame == 5) {
		closeFrame = 0;
		closing = false;
		current.enter();
	    }
	}
    }

    public void setScreen(Screen screen) {
	current = screen;
	currentValue = -CCanvas.screenWidth;
	targetValue = 0;
	super.enter();
    }

    public void paint(GfxCanvas gfxCanvas) {
	current.paint(gfxCanvas);
	gfxCanvas.translate(currentValue, 0);
	drawHeader(gfxCanvas, panelY, tabCount, panelHeight, title);
    }

    public void update() {
	boolean touchUp = CCanvas.touchUp;
	super.update();
    }

    /**
     * Runs the base Screen paint alone, without the wrapped screen or the header.
     */
    public final void paintContent(GfxCanvas gfxCanvas) {
	super.paint(gfxCanvas);
    }

    public final void updateLayout() {
	// tabCount 4 gives 56 + 128 = 184.
	panelWidth = 56 + (tabCount << 5);
    }

    public int offsetX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    public int tabCount = 4;
    public String title;
    public boolean closing;
    private int closeFrame;
}
