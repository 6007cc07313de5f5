/*
 * Shows a dimmed full-screen overlay with a bottom panel that holds a wrapped message and up to
 * three buttons. show must run before render, because render reads the wrapped lines that show
 * stores.
 */
package unnamed;

import leo.game.canvas.CCanvas;

public final class ChoiceScreen extends Scene {
	private String[] choices;

	@Override
	public final void update() {
		super.update();
	}

	@Override
	public final void render(GfxCanvas g) {
		// Screens under 200 px tall push the text 10 px lower.
		int yOffset = CCanvas.screenHeight < 200 ? 10 : 0;

		GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
		g.fillRectAlpha(0, 0, CCanvas.screenWidth,
				CCanvas.screenHeight, 80);

		if (this.choices.length > 3) {
			String[] lines = this.choices;
		}
		// The panel spans x 50 to screenWidth-50; on a 320 px tall screen it covers y 218 to 285.
		Screen.drawPanel(50, CCanvas.screenHeight - 102, CCanvas.screenWidth - 100, 67,
				g);

		int middleY = CCanvas.screenHeight - 20 - 50;
		// Centers the block on middleY: 3 lines at spacing 12 start 18 px above.
		int lineY = middleY
				- (this.choices.length * TextStyle.getSpacing() >> 1);
		lineY += yOffset;
		for (int m = 0; m < this.choices.length; ++m) {
			TextStyle.headerStyle.drawText(g, this.choices[m],
					CCanvas.centerX, lineY, 2);
			lineY += TextStyle.getSpacing();
		}
		super.render(g);
	}

	public final void show(String message, MenuButton first,
			MenuButton second, MenuButton third) {
		// Wrapping to screenWidth-140 leaves 20 px of panel margin on each side.
		this.choices = TextStyle.headerStyle.wrapText(message,
				CCanvas.screenWidth - 140);
		this.firstChild = first;
		this.secondChild = second;
		this.thirdChild = third;
	}
}
