/*
 * Close action for the info panel; running it re-enters the battle state.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class InfoPanelAction
    implements Action
{

    @Override
    public final void run()
    {
        CCanvas.battleState.enter();
    }

    InfoPanelAction(PlayerInfoPanel panel)
    {
        super();
    }
}
