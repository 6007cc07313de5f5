/*
 * Back command of the options screen: leaves it by entering the battle state.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CloseOptionsAction implements Action {
	CloseOptionsAction(OptionsScreen screen){}

	@Override
	public final void run(){
		CCanvas.battleState.enter();
	}
}
