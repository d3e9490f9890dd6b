package ru.bellevik.android.waypoints.editor;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * Backspace in an empty field moves focus back to the field before it. Everything else passes
 * through to the target.
 */
public class EditorInputConnection extends InputConnectionWrapper {
	private final EditText field;

	public EditorInputConnection(EditText field, InputConnection target, boolean mutable) {
		super(target, mutable);
		this.field = field;
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && back()) {
			return true;
		}
		return super.sendKeyEvent(event);
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
		// Soft keyboards send Backspace this way.
		if (beforeLength == 1 && afterLength == 0 && back()) {
			return true;
		}
		return super.deleteSurroundingText(beforeLength, afterLength);
	}

	/**
	 * True only when the field is empty and focus really moved. Otherwise the delete reaches the
	 * target as usual.
	 */
	private boolean back() {
		if (field.length() > 0) {
			return false;
		}
		View previous = field.focusSearch(View.FOCUS_BACKWARD);
		return previous != null && previous.requestFocus();
	}
}
