package ru.bellevik.android.waypoints.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;

/**
 * Waypoint editor in degrees and decimal minutes, on the fields of DMSView's layout: x1 and y1
 * hold the degrees, x2 and y2 the whole minutes, x3 and y3 the minutes' decimals, precision digits
 * long.
 */
public class DMView extends WaypointView {
	private CoordinateTextWatcher latitudeWatcher;
	private CoordinateTextWatcher longitudeWatcher;
	private CoordinateTextWatcher longitudeSizeWatcher;
	private int precision = 4;

	public DMView(Context context) {
		super(context);
		inflateLayout(context);
	}

	public DMView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public DMView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
	}

	public void inflateLayout(Context ctx) {
		LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.dms, this, true);
	}

	@Override
	public void clearFields() {
		clear(R.id.pName, R.id.x1, R.id.x2, R.id.x3, R.id.y1, R.id.y2, R.id.y3);
	}

	@Override
	public Waypoint getWaypoint() {
		try {
			return waypoint(number(R.id.x1) + (number(R.id.x2) + decimals(R.id.x3)) / 60,
					number(R.id.y1) + (number(R.id.y2) + decimals(R.id.y3)) / 60);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listen(R.id.pName, R.id.x1, R.id.x2, R.id.x3, R.id.y1, R.id.y2, R.id.y3);
		watch(R.id.x1, null, 2);
		watch(R.id.x2, null, 2);
		longitudeSizeWatcher = watch(R.id.y1, null, 3);
		watch(R.id.y2, null, 2);
		setPrecision(precision);
	}

	@Override
	public void setEditMode(boolean mode) {
		super.setEditMode(mode);
		((EditText) findViewById(R.id.y3)).setNextFocusRightId(mode ? R.id.buttonSave : R.id.buttonAdd);
	}

	@Override
	void setLongitudeSize(int longitudeSize) {
		longitudeSizeWatcher = watch(R.id.y1, longitudeSizeWatcher, longitudeSize);
	}

	@Override
	void setPrecision(int precision) {
		this.precision = precision;
		latitudeWatcher = watch(R.id.x3, latitudeWatcher, precision);
		longitudeWatcher = watch(R.id.y3, longitudeWatcher, precision);
	}

	@Override
	public void setWaypoint(Waypoint waypoint) {
		showNameAndHemispheres(waypoint);
		// In units of a minute's last decimal, rounded as a whole so that 59.99995 minutes carry.
		long scale = (long) Math.pow(10, precision);
		long lat = Math.round(Math.abs(waypoint.latitude) * 60 * scale);
		show(R.id.x1, lat / scale / 60, 2);
		show(R.id.x2, lat / scale % 60, 2);
		show(R.id.x3, lat % scale, precision);
		long lon = Math.round(Math.abs(waypoint.longitude) * 60 * scale);
		show(R.id.y1, lon / scale / 60, 2);
		show(R.id.y2, lon / scale % 60, 2);
		show(R.id.y3, lon % scale, precision);
		findViewById(R.id.pName).requestFocus();
	}
}
