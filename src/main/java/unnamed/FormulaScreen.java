package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

/**
 * Crafting formulas from command -18, drawn as a panel over the screen given to setScreen, which
 * the close command returns to. One formula shows at a time; left and right (keys 4 and 6, or a
 * tap on either half) page through them. In each Animation entry, sequence is the item the
 * formula is for, and per material images holds the icon, texts the label and names "needed/held".
 * hints are the extra lines.
 */
public final class FormulaScreen extends Screen {
	public Vector entries = new Vector();
	private int shown;
	private Screen under;

	public FormulaScreen() {
		this.rightSoftCommand = new MenuButton(Strings.closeLabel(), new Action() {
			@Override
			public void run() {
				// Returns to the screen given to setScreen.
				under.enter();
			}
		});
	}

	public final void addEntry(Animation entry) {
		this.entries.addElement(entry);
	}

	public final Animation getEntry(int index) {
		return (Animation) this.entries.elementAt(index);
	}

	@Override
	public final void setScreen(Screen screen) {
		// Every opening starts at the first formula.
		this.shown = 0;
		// Not Screen.current: the transition screens under it draw Screen.current themselves.
		this.under = screen;
		super.enter();
	}

	@Override
	public final void paint(GfxCanvas g) {
		this.under.paint(g);
		// Undoes any offset the screen underneath left on g before the overlay draws.
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
		g.fillRectAlpha(0, 0, CCanvas.screenWidth, CCanvas.screenHeight, 80);
		Screen.drawPanel(10, 20, CCanvas.screenWidth - 20, CCanvas.screenHeight - 60, g);
		// With no entries, only the panel and the commands are drawn.
		if (this.shown < this.entries.size()) {
			Animation entry = this.getEntry(this.shown);
			int y = 28;
			TextStyle.headerStyle.drawText(g, entry.sequence.name + " (" + (this.shown + 1) + "/" + this.entries.size() + ")", CCanvas.centerX, y, 2);
			y += 22;
			// images and names are read at the same index as texts, so neither may be shorter than
			// texts.
			for (int i = 0; i < entry.texts.length; i++) {
				// A missing icon is filled in later by the icon reply (command 126, target 4).
				if (entry.images[i] != null) {
					GfxCanvas.drawImageAnchored(entry.images[i], 20, y, 0);
				}
				TextStyle.subtitleStyle.drawText(g, entry.texts[i] + ": " + entry.names[i], 42, y, 0);
				y += 18;
			}
			for (int i = 0; i < entry.hints.length; i++) {
				TextStyle.subtitleStyle.drawText(g, entry.hints[i], 20, y, 0);
				y += 18;
			}
		}
		super.paint(g);
	}

	@Override
	public final void update() {
		super.update();
		// A tap counts only if the finger moved less than 10 px vertically and lifted above the
		// bottom bar. Drags and the command bar do not page.
		boolean tap = CCanvas.touchUp && Math.abs(CCanvas.rawTouchY - CCanvas.touchY) < 10
				&& CCanvas.touchY < CCanvas.screenHeight - Screen.bottomBarHeight;
		if (Screen.keysPressed[4] || (tap && CCanvas.touchX < CCanvas.centerX)) {
			// The key flag is cleared here so one press pages only once.
			Screen.keysPressed[4] = false;
			if (this.shown > 0) {
				this.shown--;
			}
		} else if (Screen.keysPressed[6] || (tap && CCanvas.touchX >= CCanvas.centerX)) {
			Screen.keysPressed[6] = false;
			// Paging stops at both ends instead of wrapping.
			if (this.shown < this.entries.size() - 1) {
				this.shown++;
			}
		}
	}
}
