/*
 * Base for canvas widgets. register appends the widget to the shared CCanvas.widgets list.
 */
package unnamed;

import leo.game.canvas.CCanvas;

public abstract class Widget {
	public abstract void paint(GfxCanvas g);

	public void onShow() {
	}

	public void register() {
		CCanvas.widgets.addElement(this);
	}
}
