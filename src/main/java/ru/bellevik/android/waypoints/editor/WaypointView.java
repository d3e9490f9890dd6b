package ru.bellevik.android.waypoints.editor;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What every coordinate editor shares: the name field pName, the hemisphere labels lat and lon,
 * and the buttons buttonAdd and buttonSave. Subclasses inflate their fields in the constructor.
 */
public abstract class WaypointView extends LinearLayout implements TextView.OnEditorActionListener, View.OnClickListener {
	private WaypointEditListener listener;
	/** The default_latitude_longitude setting: only "ANY" saves a flipped hemisphere. */
	private String mode;

	public WaypointView(Context context) {
		super(context);
	}

	public WaypointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WaypointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void clearFields();

	public abstract Waypoint getWaypoint();

	public abstract void setWaypoint(Waypoint waypoint);

	abstract void setLongitudeSize(int longitudeSize);

	abstract void setPrecision(int precision);

	public void setListener(WaypointEditListener listener) {
		this.listener = listener;
	}

	public void setEditMode(boolean mode) {
		// Exactly one of Save and Add is visible, and onEditorAction relies on that.
		findViewById(R.id.buttonSave).setVisibility(mode ? VISIBLE : GONE);
		findViewById(R.id.buttonAdd).setVisibility(mode ? GONE : VISIBLE);
	}

	public void setKeyboardType(KeyboardType type) {
		((EditText) findViewById(R.id.pName)).setInputType(
				type == KeyboardType.NUM ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
	}

	/** A null hemisphere leaves its label as it is. */
	public void setDefaults(String mode, String lat, String lon) {
		this.mode = mode;
		if (lat != null) {
			((TextView) findViewById(R.id.lat)).setText(lat);
		}
		if (lon != null) {
			((TextView) findViewById(R.id.lon)).setText(lon);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onClick tells these four views apart by their id.
		findViewById(R.id.buttonAdd).setOnClickListener(this);
		findViewById(R.id.buttonSave).setOnClickListener(this);
		findViewById(R.id.lat).setOnClickListener(this);
		findViewById(R.id.lon).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonAdd) {
			// The fields are cleared for the next waypoint only once this one is taken.
			if (listener.addWaypoint(getWaypoint())) {
				clearFields();
			}
		} else if (v.getId() == R.id.buttonSave) {
			// The return value is ignored here, and the fields keep their content.
			listener.saveEditedWaypoint(getWaypoint());
		} else if (v.getId() == R.id.lat) {
			// Any text other than N becomes N.
			String lat = ((TextView) v).getText().equals("N") ? "S" : "N";
			((TextView) v).setText(lat);
			// A null mode, as before setDefaults is called, never saves.
			if ("ANY".equals(mode)) {
				listener.saveDefaultLatitude(lat);
			}
		} else if (v.getId() == R.id.lon) {
			String lon = ((TextView) v).getText().equals("E") ? "W" : "E";
			((TextView) v).setText(lon);
			if ("ANY".equals(mode)) {
				listener.saveDefaultLongitude(lon);
			}
		}
	}

	/** Done on the keyboard does what the visible button does. */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other actions return false so the default handling still runs.
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			return false;
		}
		View save = findViewById(R.id.buttonSave);
		// Add is pressed whenever Save is not visible.
		onClick(save.getVisibility() == VISIBLE ? save : findViewById(R.id.buttonAdd));
		return true;
	}

	/** Empties the fields and puts focus on the name. */
	void clear(int... ids) {
		for (int id : ids) {
			((TextView) findViewById(id)).setText("");
		}
		// Focus returns to the name even when it was not among the ids.
		findViewById(R.id.pName).requestFocus();
	}

	void listen(int... ids) {
		for (int id : ids) {
			((TextView) findViewById(id)).setOnEditorActionListener(this);
		}
	}

	/** Gives the field a watcher of the given size in place of the old one, which may be null. */
	CoordinateTextWatcher watch(int id, CoordinateTextWatcher old, int size) {
		EditText field = findViewById(id);
		// Removing the old watcher first stops sizes from stacking. Otherwise the smaller size
		// would move focus early.
		field.removeTextChangedListener(old);
		CoordinateTextWatcher watcher = new CoordinateTextWatcher(this, field, size);
		field.addTextChangedListener(watcher);
		return watcher;
	}

	/** A blank or non-numeric field throws NumberFormatException. */
	int number(int id) {
		// Leading zeros are allowed: "037" is 37.
		return Integer.parseInt(((TextView) findViewById(id)).getText().toString());
	}

	/** A decimals field: "25" is 0.25. */
	double decimals(int id) {
		String s = ((TextView) findViewById(id)).getText().toString();
		// Leading zeros count: "05" is 0.05 and "5000" is 0.5. A value past the int range throws
		// NumberFormatException.
		return Integer.parseInt(s) / Math.pow(10, s.length());
	}

	/** The waypoint from the name and the hemisphere labels, or null when the name is blank. */
	Waypoint waypoint(double latitude, double longitude) {
		// Trimmed, so a name of spaces counts as blank.
		String name = ((TextView) findViewById(R.id.pName)).getText().toString().trim();
		if (name.isEmpty()) {
			return null;
		}
		// Any label other than N or E negates the value. The description is always empty.
		return new Waypoint(name, "",
				((TextView) findViewById(R.id.lat)).getText().equals("N") ? latitude : -latitude,
				((TextView) findViewById(R.id.lon)).getText().equals("E") ? longitude : -longitude);
	}
}
