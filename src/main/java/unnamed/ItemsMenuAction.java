package unnamed;

/**
 * Bound to one GameScene. Running it only sets a flag.
 */
final class ItemsMenuAction implements Action {
	private final GameScene game;

	ItemsMenuAction(GameScene game) {
		this.game = game;
	}

	@Override
	public final void run() {
		// Opens the item grid over the battle; GameScene.update then moves the selection and uses
		// the item.
		this.game.itemMenuOpen = true;
	}
}
