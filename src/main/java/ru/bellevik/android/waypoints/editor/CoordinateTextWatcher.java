/*
 * Auto-advances focus while a coordinate is typed. Each watcher is bound to one field and its
 * editor view. After every edit it compares the field's length with its fixed size, and looks up
 * the target by id inside that view.
 */
package ru.bellevik.android.waypoints.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Moves focus to the field's nextFocusRight view once the field holds size characters.
 */
public class CoordinateTextWatcher implements TextWatcher {
	private final WaypointView view;
	private final EditText field;
	private final int size;

	public CoordinateTextWatcher(WaypointView view, EditText field, int size) {
		this.view = view;
		this.field = field;
		this.size = size;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only an exact match moves focus, so text longer than size leaves focus where it is.
		if (s.length() == size) {
			View next = view.findViewById(field.getNextFocusRightId());
			if (next != null) {
				next.requestFocus();
			}
		}
	}
}
