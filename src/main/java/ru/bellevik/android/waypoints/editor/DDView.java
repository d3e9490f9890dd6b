package ru.bellevik.android.waypoints.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;

/**
 * Waypoint editor in decimal degrees. x1 and y1 hold the degrees of latitude and longitude, x2
 * and y2 their decimals, precision digits long.
 */
public class DDView extends WaypointView {
	private CoordinateTextWatcher latitudeWatcher;
	private CoordinateTextWatcher longitudeWatcher;
	private CoordinateTextWatcher longitudeSizeWatcher;
	private int precision = 6;

	public DDView(Context context) {
		super(context);
		inflateLayout(context);
	}

	public DDView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public DDView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
	}

	public void inflateLayout(Context ctx) {
		LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.dd, this, true);
	}

	@Override
	public void clearFields() {
		clear(R.id.pName, R.id.x1, R.id.x2, R.id.y1, R.id.y2);
	}

	@Override
	public Waypoint getWaypoint() {
		try {
			return waypoint(number(R.id.x1) + decimals(R.id.x2), number(R.id.y1) + decimals(R.id.y2));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listen(R.id.pName, R.id.x1, R.id.x2, R.id.y1, R.id.y2);
		watch(R.id.x1, null, 2);
		longitudeSizeWatcher = watch(R.id.y1, null, 3);
		setPrecision(precision);
	}

	@Override
	public void setEditMode(boolean mode) {
		super.setEditMode(mode);
		((EditText) findViewById(R.id.y2)).setNextFocusRightId(mode ? R.id.buttonSave : R.id.buttonAdd);
	}

	@Override
	void setLongitudeSize(int longitudeSize) {
		longitudeSizeWatcher = watch(R.id.y1, longitudeSizeWatcher, longitudeSize);
	}

	@Override
	void setPrecision(int precision) {
		this.precision = precision;
		latitudeWatcher = watch(R.id.x2, latitudeWatcher, precision);
		longitudeWatcher = watch(R.id.y2, longitudeWatcher, precision);
	}

	@Override
	public void setWaypoint(Waypoint waypoint) {
		showNameAndHemispheres(waypoint);
		// Rounded as a whole, so 0.9999999 at 6 digits becomes 1.000000 and not 0.1000000.
		long scale = (long) Math.pow(10, precision);
		long lat = Math.round(Math.abs(waypoint.latitude) * scale);
		show(R.id.x1, lat / scale, 2);
		show(R.id.x2, lat % scale, precision);
		long lon = Math.round(Math.abs(waypoint.longitude) * scale);
		show(R.id.y1, lon / scale, 2);
		show(R.id.y2, lon % scale, precision);
		findViewById(R.id.pName).requestFocus();
	}
}
