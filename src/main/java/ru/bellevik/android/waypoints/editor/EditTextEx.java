/*
 * An EditText whose keyboard input goes through an EditorInputConnection. That object wraps the
 * connection the platform would normally create and is built with a flag of true.
 */
package ru.bellevik.android.waypoints.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class EditTextEx extends EditText {

	public EditTextEx(Context context) {
		super(context);
	}

	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

	    return new EditorInputConnection(this, super.onCreateInputConnection(outAttrs), true);
	}

}
