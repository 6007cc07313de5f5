/*
 * Sizes a vertical list of MenuButtons from their label widths, centres it on the screen, and
 * resets scroll and selection.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

public final class ListLayout {
	public boolean visible;
	public Vector items;
	public int scrollOffset;
	public int x;
	public int y;
	public int width;
	public int height;
	public int footerY;
	public int selectedIndex;
	public int listYPos;

	public final void layout(Vector items) {
		int itemH = CCanvas.screenReady ? 30 : 24;
		this.items = items;
		this.width = 0;
		this.height = 0;
		for (int i = 0; i < items.size(); i++) {
			MenuButton button = (MenuButton) items.elementAt(i);
			int labelWidth = TextStyle.bigStyle.measureWidth(button.label);
			if (labelWidth > this.width)
				this.width = labelWidth;
			this.height += itemH;
		}
		// Widths get 10 px of padding and a 100 px minimum; three 30 px rows with a widest label
		// of 80 give width 100 and height 94.
		this.width += 10;
		if (this.width < 100) {
			this.width = 100;
		}
		this.height += 4;
		this.x = (CCanvas.screenWidth >> 1) - (this.width >> 1);
		// Minus binds tighter than the shift, so this is (screenHeight - height) / 2, which is 113
		// for that example on a 320 px screen.
		this.y = (CCanvas.screenHeight - this.height >> 1);
		this.footerY = (CCanvas.screenHeight - 24);
		this.visible = true;
		this.scrollOffset = 0;
		this.selectedIndex = 0;
	}
}
