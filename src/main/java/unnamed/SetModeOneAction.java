package unnamed;

final class SetModeOneAction implements Action {

	SetModeOneAction(PromptFirstAction prompt) {
	}

	@Override
	public final void run() {
		// Runs as the confirm callback of PromptFirstAction's prompt.
		GameScene.tutorialStep = 1;
	}
}
