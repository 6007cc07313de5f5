/*
 * Forwards each IME action id to the field's handleEditorAction and returns true, so every action
 * counts as handled.
 */
package leo.game.canvas;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	private myEditText editText;

	EditorActionListener(myEditText editText) {
		this.editText = editText;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		editText.handleEditorAction(actionId);
		return true;
	}
}
