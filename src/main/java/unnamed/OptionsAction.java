package unnamed;

import leo.game.canvas.CCanvas;

/**
 * Holds the battle that is handed to the options screen on each run.
 */
final class OptionsAction implements Action {
	private final GameScene game;

	OptionsAction(GameScene game) {
		this.game = game;
	}

	@Override
	public final void run() {
		// Opens the options screen, with the battle as the screen it was opened from.
		CCanvas.optionsScreen.setScreen(this.game);
	}
}
