/*
 * Closes the menu and sets GameScene.tutorialStep to 2.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SetModeTwoAction implements Action {

	SetModeTwoAction(PromptThirdAction prompt) {
	}

	@Override
	public final void run() {
		CCanvas.clearMenu();
		GameScene.tutorialStep = 2;
	}
}
