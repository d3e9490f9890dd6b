package ru.bellevik.android.waypoints.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

/**
 * Waypoint editor in degrees and decimal minutes, on DMSView's fields: x1 and y1 hold the
 * degrees, x2 and y2 the whole minutes, x3 and y3 the minutes' decimals, precision digits long.
 */
public class DMView extends DDView {
	public DMView(Context context, AttributeSet attrs) {
		super(context, attrs);
		precision = 4;
		latitudeDecimals = R.id.x3;
		longitudeDecimals = R.id.y3;
	}

	@Override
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
			// Example: 55, 45 and 5000 give 55 + 45.5 / 60 = 55.758333.
			return waypoint(number(R.id.x1) + (number(R.id.x2) + decimals(R.id.x3)) / 60,
					number(R.id.y1) + (number(R.id.y2) + decimals(R.id.y3)) / 60);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listen(R.id.x3, R.id.y3);
		// Minutes take two digits before focus moves on. The superclass has already set watchers
		// on x1, y1 and the decimals fields.
		watch(R.id.x2, null, 2);
		watch(R.id.y2, null, 2);
	}

	@Override
	public void setWaypoint(Waypoint waypoint) {
		// In units of a minute's last decimal, rounded as a whole so that 59.99995 minutes carry.
		long scale = (long) Math.pow(10, precision);
		// Example: 55.75 gives 33450000. That is 3345 whole minutes, so 55 degrees and 45 minutes,
		// with 0000 decimals.
		long lat = Math.round(Math.abs(waypoint.latitude) * 60 * scale);
		long lon = Math.round(Math.abs(waypoint.longitude) * 60 * scale);
		show(R.id.x2, "%02d", lat / scale % 60);
		show(R.id.y2, "%02d", lon / scale % 60);
		show(waypoint, lat / scale / 60, lat % scale, lon / scale / 60, lon % scale);
	}
}
