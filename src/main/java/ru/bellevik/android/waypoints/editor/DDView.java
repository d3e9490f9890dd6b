/*
 * Edits a waypoint as degrees plus decimal degrees, and is the base of DMView. DMView swaps the
 * layout through inflateLayout and redirects the decimal fields through latitudeDecimals and
 * longitudeDecimals. onFinishInflate wires Done handling and the auto-advance watchers;
 * setPrecision and setLongitudeSize replace watchers when settings change. setWaypoint splits
 * absolute values into whole and fractional parts for show. getWaypoint reassembles them and
 * applies the hemisphere labels through the base class.
 */
package ru.bellevik.android.waypoints.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * Waypoint editor in decimal degrees: x1 and y1 hold the degrees, x2 and y2 the decimals,
 * precision digits long. DMView puts the decimals of a minute in x3 and y3.
 */
public class DDView extends WaypointView {
	private CoordinateTextWatcher latitudeWatcher;
	private CoordinateTextWatcher longitudeWatcher;
	private CoordinateTextWatcher longitudeSizeWatcher;
	/**
	 * DMView overwrites these three in its constructor, so later reads, such as
	 * setPrecision(precision) in onFinishInflate, see its values.
	 */
	int precision = 6;
	int latitudeDecimals = R.id.x2;
	int longitudeDecimals = R.id.y2;

	public DDView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
			// Example: x1 "55" and x2 "758333" give 55 + 758333 / 10^6 = 55.758333. A blank or
			// non-numeric field throws, and the waypoint is null.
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
		// Only the longitude degrees watcher is kept, because setLongitudeSize swaps it; the
		// latitude degrees watcher stays at 2.
		longitudeSizeWatcher = watch(R.id.y1, null, 3);
		setPrecision(precision);
	}

	@Override
	public void setEditMode(boolean mode) {
		super.setEditMode(mode);
		((EditText) findViewById(longitudeDecimals)).setNextFocusRightId(mode ? R.id.buttonSave : R.id.buttonAdd);
	}

	@Override
	void setLongitudeSize(int longitudeSize) {
		longitudeSizeWatcher = watch(R.id.y1, longitudeSizeWatcher, longitudeSize);
	}

	@Override
	void setPrecision(int precision) {
		this.precision = precision;
		latitudeWatcher = watch(latitudeDecimals, latitudeWatcher, precision);
		longitudeWatcher = watch(longitudeDecimals, longitudeWatcher, precision);
	}

	@Override
	public void setWaypoint(Waypoint waypoint) {
		// Rounded as a whole, so that 0.9999999 at 6 digits carries into the degrees.
		long scale = (long) Math.pow(10, precision);
		// Signs are dropped here; show writes them as the N/S and E/W labels. Example at precision
		// 6: 55.7583334 becomes 55758333, which splits into 55 and 758333.
		long lat = Math.round(Math.abs(waypoint.latitude) * scale);
		long lon = Math.round(Math.abs(waypoint.longitude) * scale);
		show(waypoint, lat / scale, lat % scale, lon / scale, lon % scale);
	}

	/** Shows the name, the hemispheres (zero as N or E), the degrees and the decimals. */
	void show(Waypoint waypoint, long latDeg, long latDecimals, long lonDeg, long lonDecimals) {
		((TextView) findViewById(R.id.pName)).setText(waypoint.name);
		((TextView) findViewById(R.id.lat)).setText(waypoint.latitude >= 0 ? "N" : "S");
		((TextView) findViewById(R.id.lon)).setText(waypoint.longitude >= 0 ? "E" : "W");
		show(R.id.x1, "%02d", latDeg);
		show(R.id.y1, "%02d", lonDeg);
		// Zero-padding keeps the fraction's leading zeros: 5000 at precision 6 shows as 005000,
		// which decimals reads back as 0.005.
		show(latitudeDecimals, "%0" + precision + "d", latDecimals);
		show(longitudeDecimals, "%0" + precision + "d", lonDecimals);
		findViewById(R.id.pName).requestFocus();
	}

	void show(int id, String format, long value) {
		((TextView) findViewById(id)).setText(String.format(Locale.ENGLISH, format, value));
	}
}
