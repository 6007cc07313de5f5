package unnamed;

import leo.game.canvas.CCanvas;

final class PromptFirstAction implements Action {

	PromptFirstAction(GameScene screen) {
	}

	@Override
	public final void run() {
		// GameScene.tutorialStep becomes 1 only through this confirmation.
		CCanvas.showConfirm(Strings.firstPrompt(), new SetModeOneAction(this));
	}
}
