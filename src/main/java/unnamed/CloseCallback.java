/*
 * Ignores its SpinWheel and, when run, enters the battle state.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseCallback implements Action
{
	CloseCallback(SpinWheel spinWheel)
	{
	}

	@Override
	public final void run()
	{
		CCanvas.battleState.enter();
	}
}
