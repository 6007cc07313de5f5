/*
 * Handles the result of a sent text message. RESULT_OK reopens TerrainMidlet.smsReady and runs the
 * success action. The four listed error codes reopen it and run the failure action. Any other
 * result code runs neither action and leaves smsReady untouched.
 */
package leo.game.canvas;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import unnamed.Action;

final class SmsSentReceiver extends BroadcastReceiver {
	private final Action successCallback;
	private final Action failureCallback;

	SmsSentReceiver(Action success, Action failure) {
		successCallback = success;
		failureCallback = failure;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
		
		case  Activity.RESULT_OK:
			TerrainMidlet.smsReady = true;
			successCallback.run();
			break;
		
		case SmsManager.RESULT_ERROR_NULL_PDU:
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
		case SmsManager.RESULT_ERROR_NO_SERVICE:
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			TerrainMidlet.smsReady = true;
			failureCallback.run();
			break;
		}
	}
}
