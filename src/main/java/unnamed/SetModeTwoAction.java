package unnamed;

final class SetModeTwoAction implements Action {

	SetModeTwoAction(PromptThirdAction prompt) {
	}

	@Override
	public final void run() {
		// Runs after the second and third prompts are both confirmed.
		GameScene.tutorialStep = 2;
	}
}
