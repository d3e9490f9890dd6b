/*
 * A waypoint editor panel that takes latitude and longitude as whole degrees, minutes and seconds
 * and converts between those six text fields and a decimal-degree Waypoint. The constructors
 * inflate the dms layout into this view, and onFinishInflate then wires each field to this view's
 * editor-action handling and to a CoordinateTextWatcher. getWaypoint reads the fields into a
 * Waypoint, and setWaypoint splits one back into them. setLongitudeSize must run after inflation,
 * because it swaps the watcher that onFinishInflate placed on the longitude-degrees field.
 */
package ru.bellevik.android.waypoints.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DMSView extends WaypointView {
	/**
	 * Kept so setLongitudeSize can remove this exact listener from the longitude-degrees field
	 * before adding its replacement.
	 */
	private CoordinateTextWatcher watcher;
	
	/**
	 * Size passed to the longitude-degrees watcher; it stays 3 until setLongitudeSize changes it.
	 */
	private int longitudeSize = 3;
	
	public DMSView(Context context) {
		super(context);
		inflateLayout(context);
	}

	public DMSView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public DMSView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
	}

	@Override
	public void clearFields() {
		((TextView)findViewById(R.id.pName)).setText("");
		
		((TextView)findViewById(R.id.x1)).setText("");
		((TextView)findViewById(R.id.x2)).setText("");
		((TextView)findViewById(R.id.x3)).setText("");
		
		((TextView)findViewById(R.id.y1)).setText("");
		((TextView)findViewById(R.id.y2)).setText("");
		((TextView)findViewById(R.id.y3)).setText("");

		findViewById(R.id.pName).requestFocus();
	}

	/**
	 * Inflates with this view as parent and attachToRoot true, so the layout's widgets become
	 * children that findViewById on this view can reach.
	 */
	public void inflateLayout(Context ctx) {
		LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.dms, this, true);
	}

	@Override
	public Waypoint getWaypoint() {
		try {
			double latSign = ((TextView)findViewById(R.id.lat)).getText().equals("N") ? 1 : -1;
			double latDeg = Integer.parseInt(((EditText)findViewById(R.id.x1)).getText().toString());
			double latMin = Integer.parseInt(((EditText)findViewById(R.id.x2)).getText().toString());
			double latSec = Integer.parseInt(((EditText)findViewById(R.id.x3)).getText().toString());
			
			double lonSign = ((TextView)findViewById(R.id.lon)).getText().equals("E") ? 1 : -1;
			double lonDeg = Integer.parseInt(((EditText)findViewById(R.id.y1)).getText().toString());
			double lonMin = Integer.parseInt(((EditText)findViewById(R.id.y2)).getText().toString());
			double lonSec = Integer.parseInt(((EditText)findViewById(R.id.y3)).getText().toString());
			
			String wpName = ((EditText)findViewById(R.id.pName)).getText().toString().trim();
			
			if (!wpName.isEmpty()) {
				return new Waypoint(wpName,
						"", 
						latSign * (latDeg + latMin / 60 + latSec / 60 / 60),
						lonSign * (lonDeg + lonMin / 60 + lonSec / 60 / 60));
			} else {
				return null;
			}
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		((EditText) findViewById(R.id.pName)).setOnEditorActionListener(this);
		
		((EditText) findViewById(R.id.x1)).setOnEditorActionListener(this);
		((EditText) findViewById(R.id.x2)).setOnEditorActionListener(this);
		((EditText) findViewById(R.id.x3)).setOnEditorActionListener(this);
		
		((EditText) findViewById(R.id.y1)).setOnEditorActionListener(this);
		((EditText) findViewById(R.id.y2)).setOnEditorActionListener(this);
		((EditText) findViewById(R.id.y3)).setOnEditorActionListener(this);
		
		EditText x1 = findViewById(R.id.x1);
		x1.addTextChangedListener(new CoordinateTextWatcher(this, x1, 2));

		EditText x2 = findViewById(R.id.x2);
		x2.addTextChangedListener(new CoordinateTextWatcher(this, x2, 2));
		
		EditText x3 = findViewById(R.id.x3);
		x3.addTextChangedListener(new CoordinateTextWatcher(this, x3, 2));

		// Longitude degrees may need three digits, so this watcher takes longitudeSize, which is
		// still the default 3 at this point, and is held in a field so it can be swapped later.
		EditText y1 = findViewById(R.id.y1);
		watcher = new CoordinateTextWatcher(this, y1, longitudeSize);
		y1.addTextChangedListener(watcher);
		
		EditText y2 = findViewById(R.id.y2);
		y2.addTextChangedListener(new CoordinateTextWatcher(this, y2, 2));
		
		EditText y3 = findViewById(R.id.y3);
		y3.addTextChangedListener(new CoordinateTextWatcher(this, y3, 2));
	}

	@Override
	public void setEditMode(boolean mode) {
		super.setEditMode(mode);
		
		EditText y3 = findViewById(R.id.y3);
		if (mode) {
			y3.setNextFocusRightId(R.id.buttonSave);
		} else {
			y3.setNextFocusRightId(R.id.buttonAdd);
		}
	}

	@Override
	void setLongitudeSize(int longitudeSize) {
		this.longitudeSize = longitudeSize;
		
		EditText y1 = findViewById(R.id.y1);
		y1.removeTextChangedListener(watcher);
		watcher = new CoordinateTextWatcher(this, y1, this.longitudeSize);
		y1.addTextChangedListener(watcher);
	}

	@Override
	void setPrecision(int precision) {
		// Not used: degrees, minutes and seconds have a fixed format
	}

	@Override
	public void setWaypoint(Waypoint waypoint) {
		DecimalFormat df = new DecimalFormat("00", new DecimalFormatSymbols(Locale.ENGLISH));

		((TextView)findViewById(R.id.pName)).setText(waypoint.name);
		
		double lat = Math.abs(waypoint.latitude);
		int latDeg = (int) Math.floor(lat);
		int latMin = (int) Math.floor((lat - latDeg) * 60);
		int latSec = (int) Math.round(((lat - latDeg) * 60 - latMin) * 60);
		
		((TextView)findViewById(R.id.lat)).setText(Math.signum(waypoint.latitude) >= 0 ? "N" : "S");
		((TextView)findViewById(R.id.x1)).setText(df.format(latDeg));
		((TextView)findViewById(R.id.x2)).setText(df.format(latMin));
		((TextView)findViewById(R.id.x3)).setText(df.format(latSec));
		
		double lon = Math.abs(waypoint.longitude);
		int lonDeg = (int) Math.floor(lon);
		int lonMin = (int) Math.floor((lon - lonDeg) * 60);
		int lonSec = (int) Math.round(((lon - lonDeg) * 60 - lonMin) * 60);

		((TextView)findViewById(R.id.lon)).setText(Math.signum(waypoint.longitude) >= 0 ? "E" : "W");
		((TextView)findViewById(R.id.y1)).setText(df.format(lonDeg));
		((TextView)findViewById(R.id.y2)).setText(df.format(lonMin));
		((TextView)findViewById(R.id.y3)).setText(df.format(lonSec));
		
		findViewById(R.id.pName).requestFocus();
	}

}
