/*
 * Closes the menu and sets GameScene.tutorialStep to 1.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SetModeOneAction implements Action {

	SetModeOneAction(PromptFirstAction prompt) {
	}

	@Override
	public final void run() {
		CCanvas.clearMenu();
		GameScene.tutorialStep = 1;
	}
}
