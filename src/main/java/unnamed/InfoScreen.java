/*
 * Shows a prompt dialog made of a dimmed overlay, a panel of wrapped message lines, a focused text
 * field, and yes and no buttons. setup must run before render, since it supplies the lines and the
 * buttons. update ticks the field and opens it when a touch is released inside it.
 */
package unnamed;

import leo.game.canvas.CCanvas;

public final class InfoScreen extends Scene {
	private String[] labels;

	private Action yesAction;

	private Action noAction;

	private int offsetY = 0;

	public TextInputField inputField;
	
	public InfoScreen() {
		
		// With screenReady set, the panel, the text and the field all sit 15 px higher.
		this.offsetY = CCanvas.screenReady ? 15 : 0;
		this.inputField = new TextInputField();
		this.inputField.fieldX = 69;
		// On a 320 px tall screen with buttonHeight 20 and no offset, the field top is at y 264.
		this.inputField.fieldY = (CCanvas.screenHeight - Screen.buttonHeight - 36
				- this.offsetY);
		this.inputField.width = (CCanvas.screenWidth - 140);
		this.inputField.height = (Screen.buttonHeight + 2);
		this.inputField.focused = true;
		this.firstChild = null;
	}

	@Override
	public final void update() {
		this.inputField.tick();
		// The release has to land inside the field's own rectangle.
		if ((CCanvas.screenReady) && (CCanvas.touchUp)
				&& (CCanvas.isTouchInside(this.inputField.fieldX,
						this.inputField.fieldY, this.inputField.width,
						this.inputField.height)))
			this.inputField.show();
		super.update();
	}

	@Override
	public final void onEvent(int code) {
		this.inputField.allowsInput();
		super.onEvent(code);
	}

	@Override
	public final void render(GfxCanvas g) {
		g.fillRectAlpha(0, 0, CCanvas.screenWidth,
				CCanvas.screenHeight, 80);
		Screen.drawPanel(50, CCanvas.screenHeight - 90 - this.offsetY,
				CCanvas.screenWidth - 100, 69, g);
		int middleY = CCanvas.screenHeight - 23 - 50;
		// Centers the lines on middleY: 4 lines at spacing 12 start 24 px above it.
		int lineY = middleY - (this.labels.length >> 1) * TextStyle.getSpacing();
		for (int k = 0;; ++k) {
			if (k >= this.labels.length) {
				// The field is painted after the labels, and the inherited children are painted
				// last, on top of both.
				this.inputField.paint(g);
				super.render(g);
				return;
			}
			TextStyle.headerStyle.drawText(g, this.labels[k],
					CCanvas.centerX, lineY - this.offsetY, 2);
			lineY += TextStyle.getSpacing();
		}
	}

	public final void setup(String message, Action yesAction, Action noAction,
			int inputType) {
		// Each call clears the old text and builds new buttons, so a reused dialog keeps nothing
		// from the last prompt.
		this.inputField.setText("");
		this.inputField.setInputType(inputType);
		this.labels = TextStyle.headerStyle.wrapText(message,
				CCanvas.screenWidth - 140);
		this.yesAction = yesAction;
		this.noAction = noAction;
		this.thirdChild = new MenuButton(Strings.getNoLabel(), this.noAction);
		this.secondChild = new MenuButton(GameUtil.yesButton, this.yesAction, Screen.centerTabX + 21,
				Screen.bottomBarY);
	}
}
