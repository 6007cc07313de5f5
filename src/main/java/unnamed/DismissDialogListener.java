/*
 * On click, posts message code 3 carrying the managed dialog to the midlet handler, the same
 * message SaveSettingsListener sends after a successful save.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import leo.game.canvas.TerrainMidlet;

class DismissDialogListener implements View.OnClickListener {
	private final SettingsDialog owner;
	private final Dialog dialog;

	DismissDialogListener(SettingsDialog ownerDialog, Dialog managedDialog) {
		owner = ownerDialog;
		dialog = managedDialog;
	}

	@Override
	public void onClick(View view) {
		TerrainMidlet.instance.handler.sendMessage(TerrainMidlet.instance.handler.obtainMessage(3, this.dialog));
	}
}
