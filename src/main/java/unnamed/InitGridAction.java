/*
 * Re-enters the shared item grid screen, so enter recomputes its layout and selection.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class InitGridAction implements Action
{
    InitGridAction(final ItemGridScreen screen) {
    }
    
    @Override
    public final void run() {
        CCanvas.itemGridScreen.enter();
    }
}
