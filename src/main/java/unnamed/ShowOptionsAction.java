/*
 * Shows the options message with one choice, handled by ExitAction2.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ShowOptionsAction implements Action {

	ShowOptionsAction(LoginScreen screen) {
	}
	
	@Override
	public final void run() {
		CCanvas.showOneOption(Strings.optionsMessage(), new ExitAction2(this));
	}
}
