/*
 * Draws a mail icon with a number beside it in the top-right corner of the screen.
 */
package unnamed;

import android.graphics.Bitmap;

import leo.game.canvas.CCanvas;

public final class CounterScreen extends Widget {
	public static Bitmap[] icons;
	public int count;

	public CounterScreen() {
		// The static array is shared; each construction refills it from GameScene.msgImages.
		if (icons == null)
			icons = new Bitmap[2];
		icons[0] = GameScene.msgImages[0];
		icons[1] = GameScene.msgImages[1];
	}

	@Override
	public final void paint(GfxCanvas g) {
		// Undoes any translation left on the canvas, so the fixed screen coordinates below apply.
		g.translate(-g.getOffsetX(), -g
				.getOffsetY());
		GfxCanvas.setClip(0, 0, CCanvas.screenWidth,
				CCanvas.screenHeight);
		
		GfxCanvas.drawImage(GameUtil.mailIcon, CCanvas.screenWidth - 60 + 4, 6);
		
		// The count is drawn 60 px from the right edge, 4 px left of the icon.
		TextStyle.subtitleStyle.drawText(g, "" + this.count,
				CCanvas.screenWidth - 60, 9, 2);
	}
}
