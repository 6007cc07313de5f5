/*
 * Back action of the task list: enters the battle state held by CCanvas.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class TaskScreenRefreshAction implements Action {
	TaskScreenRefreshAction(TaskListScreen screen) {
	}

	@Override
	public final void run() {
		CCanvas.battleState.enter();
	}
}
