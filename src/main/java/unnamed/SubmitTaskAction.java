/*
 * Sends task command 1 with the selected task's id cast to a byte, which keeps only its low 8
 * bits. It then shows the request-sent message. The button exists only while the selected task is
 * done.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SubmitTaskAction implements Action {
	private TaskListScreen owner;

	SubmitTaskAction(TaskListScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		NetworkManager.getInstance().sendTaskCommand((byte) 1,
				(byte) this.owner.getSelectedItem().id);
		CCanvas.showMessage(Strings.requestSent());
	}
}
