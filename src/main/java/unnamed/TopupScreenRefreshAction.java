/*
 * Right soft key action of the card list: enters the battle state held by CCanvas.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class TopupScreenRefreshAction implements Action{
    TopupScreenRefreshAction(CardListScreen screen) {
    }

    @Override
    public final void run() {
        CCanvas.battleState.enter();
    }
}
