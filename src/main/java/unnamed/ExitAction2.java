/*
 * Calls finish on the activity held by CCanvas; the argument is ignored.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ExitAction2 implements Action{
    ExitAction2(ShowOptionsAction action) {
    }

    @Override
    public final void run() {
        CCanvas.activity.finish();
    }
}
