package unnamed;

import leo.game.canvas.CCanvas;

final class PromptSecondAction implements Action {

	PromptSecondAction(GameScene screen) {
	}

	@Override
	public final void run() {
		// Confirming opens a third prompt instead of changing tutorialStep.
		CCanvas.showConfirm(Strings.secondPrompt(), new PromptThirdAction(this));
	}
}
