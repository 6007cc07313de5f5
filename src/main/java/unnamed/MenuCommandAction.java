package unnamed;

/**
 * Builds a fresh ScreenBackAction on each run, so nothing is kept.
 */
final class MenuCommandAction implements Action {
	private final GameScene game;

	MenuCommandAction(GameScene game) {
		this.game = game;
	}

	@Override
	public final void run() {
		// The right soft key, labelled Back: it does what the menu's Back entry does.
		new ScreenBackAction(this.game).run();
	}
}
