package unnamed;

import leo.game.canvas.CCanvas;

final class PromptThirdAction implements Action {

	PromptThirdAction(PromptSecondAction prompt) {
	}

	@Override
	public final void run() {
		// Second confirmation in a row; confirming it sets tutorialStep to 2.
		CCanvas.showConfirm(Strings.thirdPrompt(), new SetModeTwoAction(this));
	}
}
