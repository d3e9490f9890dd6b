/*
 * An activity for entering waypoints in one of several coordinate formats, which also serves as
 * the WaypointEditListener for the view it hosts. onCreate reads the stored preferences, chooses
 * the layout, and configures the view's precision, name keyboard, longitude size, edit mode and
 * defaults before attaching itself as the listener. Edits are handed back to MainActivity through
 * the activity result. New waypoints are appended straight to the shared adapter and saved, and
 * the screen stays open for more.
 */
package ru.bellevik.android.waypoints.editor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class WPEditActivity extends android.support.v7.app.AppCompatActivity implements WaypointEditListener {
	/**
	 * List position of the waypoint being edited, or -1 when adding; it is returned unchanged so
	 * MainActivity can replace that row.
	 */
	private int editIndex;

	@Override
	public boolean saveEditedWaypoint(Waypoint wp) {
		boolean result = false;
		
		if (wp != null) {
			Intent intent = new Intent();
			intent.putExtra("waypoint", wp);
			intent.putExtra("edit_index", editIndex);
			setResult(RESULT_OK, intent);
			finish();

			result = true;
		} else {
			Toast.makeText(getBaseContext(), R.string.incorrect_data, Toast.LENGTH_SHORT).show();
		}

		return result;
	}

	@Override
	public void saveDefaultLatitude(String lat) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("default_latitude", lat);
		editor.commit();
	}

	@Override
	public boolean addWaypoint(Waypoint wp) {
		boolean result = false;
		
		if (wp != null) {
			Global.addWaypoint(wp);
			if (!Global.saveCurrentFile()) {
				Toast.makeText(getBaseContext(), "ERROR: Can't save to file", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getBaseContext(), R.string.added, Toast.LENGTH_LONG).show();
				result = true;
			}
			
		} else {
			Toast.makeText(getBaseContext(), R.string.incorrect_data, Toast.LENGTH_SHORT).show();
		}
		
		return result;
	}

	@Override
	public void saveDefaultLongitude(String lon) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("default_longitude", lon);
		editor.commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Waypoint wp = intent.getParcelableExtra("waypoint");
		boolean editMode = intent.getBooleanExtra("edit_mode", false);
		editIndex = intent.getIntExtra("edit_index", -1);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// DD_MM_MMMM is the default, and any unrecognised value falls back to the dd_mm_mmmm
		// layout. The two degree formats share one layout, and the two minute formats share
		// another.
		String format = prefs.getString("coordinates_format", "DD_MM_MMMM");

		switch (format) {
		case "DD_DDDDDD":
			setContentView(R.layout.dd_dddddd);
			break;
		case "DD_MM_MMM":
			setContentView(R.layout.dd_mm_mmmm);
			break;
		case "DD_MM_MMMM":
			setContentView(R.layout.dd_mm_mmmm);
			break;
		case "DD_DDDDD":
			setContentView(R.layout.dd_dddddd);
			break;
		case "DD_MM_SS":
			setContentView(R.layout.dd_mm_ss);
			break;
		default:
			setContentView(R.layout.dd_mm_mmmm);
		}
		
		WaypointView v = findViewById(R.id.wpView);

		// Precision is the number of fractional digits each format shows, for example 6 for
		// DD_DDDDDD. An unknown format gets 4, to match the layout chosen above.
		switch (format) {
			case "DD_DDDDDD":
				v.setPrecision(6);
				break;
			case "DD_MM_MMM":
				v.setPrecision(3);
				break;
			case "DD_MM_MMMM":
				v.setPrecision(4);
				break;
			case "DD_DDDDD":
				v.setPrecision(5);
				break;
			case "DD_MM_SS":
				//This case will be ignored because DMS view has hard coded value
				break;
			default:
				v.setPrecision(4);
		}

		String kbType = prefs.getString("wp_name_kb_type", "NUM");
		switch (kbType) {
			case "NUM":
				v.setKeyboardType(KeyboardType.NUM);
				break;
			case "TEXT":
				v.setKeyboardType(KeyboardType.TEXT);
				break;
			default:
				v.setKeyboardType(KeyboardType.TEXT);
		}
		
		// DD gives a two-digit longitude-degree field; DDD and any other value give three.
		String longitudeSize = prefs.getString("longitude_format", "DDD");
		switch (longitudeSize) {
			case "DD":
				v.setLongitudeSize(2);
				break;
			case "DDD":
				v.setLongitudeSize(3);
				break;
			default:
				v.setLongitudeSize(3);
		}

		v.setEditMode(editMode);
		
		// Defaults and the waypoint are only pushed on a fresh start. On re-creation, only the
		// mode is passed and the letters are null, so the letters already on screen are not
		// overwritten.
		if (savedInstanceState == null) {
			v.setDefaults(prefs.getString("default_latitude_longitude", "ANY"),
					prefs.getString("default_latitude", "N"), 
					prefs.getString("default_longitude", "E"));
	
			if (editMode) {
				v.setWaypoint(wp);
			}
		} else {
			v.setDefaults(prefs.getString("default_latitude_longitude", "ANY"),
					null, 
					null);
		}
		
		// The listener is attached last, after the view is fully set up.
		v.setListener(this);
	}
}
