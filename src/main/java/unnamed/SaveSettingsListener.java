/*
 * Save handler for the settings dialog that reads gravity, force, wind and max power from the text
 * fields and the trajectory flag from the check box. The values are checked in that order, and
 * only the first failing check posts its message with code 2. When all checks pass, the values are
 * written to draw's static fields, draw.apply() runs, and the dialog is posted with code 3,
 * followed by a saved notice with code 2.
 */
package unnamed;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import leo.game.canvas.TerrainMidlet;

class SaveSettingsListener implements View.OnClickListener {
	private final SettingsDialog owner;
	private final EditText gravityInput;
	private final EditText forceInput;
	private final EditText windInput;
	private final EditText maxPowerInput;
	private final CheckBox trailCheck;
	private final Dialog dialog;

	SaveSettingsListener(
			SettingsDialog ownerDialog, EditText gravField,
			EditText forceField, EditText windField, EditText powerField,
			CheckBox trajectoryCheck, Dialog managedDialog) {
		owner = ownerDialog;
		gravityInput = gravField;
		forceInput = forceField;
		windInput = windField;
		maxPowerInput = powerField;
		trailCheck = trajectoryCheck;
		dialog = managedDialog;
	}

	@Override
	public void onClick(View view) {
		float gravity, forceFactor, windFactor;
		int maxPower;
		// An empty or non-numeric field posts its message, and nothing is applied.
		try {
			// All four fields are parsed before any range check, so one empty or malformed field,
			// such as "1,5", stops the whole save.
			gravity = Float.parseFloat(gravityInput.getText().toString());
			forceFactor = Float.parseFloat(forceInput.getText().toString());
			windFactor = Float.parseFloat(windInput.getText().toString());
			maxPower = Integer.parseInt(maxPowerInput.getText().toString());
		} catch (NumberFormatException e) {
			Message message = TerrainMidlet.instance.handler.obtainMessage(2, "Giá trị phải là số");
			TerrainMidlet.instance.handler.sendMessage(message);
			return;
		}
		// Zero passes every check because only values below zero are refused; for example, gravity
		// -0.1 stops here, and the later fields go unchecked.
		if(gravity < 0) {
			Message message = TerrainMidlet.instance.handler.obtainMessage(2, "Trọng lực phải lớn hơn 0");
			TerrainMidlet.instance.handler.sendMessage(message);
		} else if(forceFactor < 0) {
			Message message = TerrainMidlet.instance.handler.obtainMessage(2, "Hê số lực phải lớn hơn 0");
			TerrainMidlet.instance.handler.sendMessage(message);
		} else if(windFactor < 0) {
			Message message = TerrainMidlet.instance.handler.obtainMessage(2, "Hê số gió phải lớn hơn 0");
			TerrainMidlet.instance.handler.sendMessage(message);
		} else if(maxPower < 0) {
			Message message = TerrainMidlet.instance.handler.obtainMessage(2, "Lưc băn tối đa phải lớn hơn 0");
			TerrainMidlet.instance.handler.sendMessage(message);
		} else {
			// The draw fields are written only after all four values pass, so a refused save
			// leaves the previous settings in place.
			draw.gravity = gravity;
			draw.forceFactor = forceFactor;
			draw.windFactor = windFactor;
			draw.maxPower = maxPower;
			draw.showTrajectory = trailCheck.isChecked();
			draw.apply();
			// Both messages go to the same handler at once, so the dialog message is queued ahead
			// of the saved notice.
			Message closeMessage = TerrainMidlet.instance.handler.obtainMessage(3, this.dialog);
			TerrainMidlet.instance.handler.sendMessage(closeMessage);
			Message savedMessage = TerrainMidlet.instance.handler.obtainMessage(2, "Đã lưu");
			TerrainMidlet.instance.handler.sendMessage(savedMessage);
		}

	}
}
