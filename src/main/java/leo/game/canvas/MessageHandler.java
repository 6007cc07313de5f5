/*
 * Handles messages on the looper that created it: what 1 shows the Dialog in obj, 2 shows obj as a
 * long toast, 3 hides the Dialog, and any other value runs TerrainMidlet.processEdit.
 */
package leo.game.canvas;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MessageHandler extends Handler {
	private TerrainMidlet activity;
	
	MessageHandler(TerrainMidlet activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			Dialog dialog = (Dialog) message.obj;
			dialog.show();
			break;
		
		case 2:
			Toast.makeText(activity, (String) message.obj, Toast.LENGTH_LONG).show();
			break;
		
		case 3:
			dialog = (Dialog) message.obj;
			dialog.hide();
			break;
		
		default:
			TerrainMidlet.processEdit();
			break;
		}
	}
}
