/*
 * A settings screen whose list preferences show their selected entry as the summary. The summaries
 * are set on create and refreshed on every change while the screen is resumed. Choosing a fixed
 * hemisphere also writes the matching default_latitude and default_longitude values that
 * WPEditActivity reads. The app's version name is shown in the screen's layout.
 */
package ru.bellevik.android.waypoints.editor;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class PrefActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		addPreferencesFromResource(R.xml.settings);
		
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			TextView version = findViewById(R.id.textViewVersion);
			version.setText(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Do nothing
		}
		
		Preference customPref = findPreference("default_latitude_longitude");
		// Each known list key gets its current entry as its summary, so the choice shows before
		// anything is changed.
		if (customPref != null && customPref instanceof ListPreference) {
			ListPreference lp = (ListPreference) customPref;
			lp.setSummary(lp.getEntry());
		}
		
		customPref = findPreference("coordinates_format");
		if (customPref != null && customPref instanceof ListPreference) {
			ListPreference lp = (ListPreference) customPref;
			lp.setSummary(lp.getEntry());
		}
		
		customPref = findPreference("longitude_format");
		if (customPref != null && customPref instanceof ListPreference) {
			ListPreference lp = (ListPreference) customPref;
			lp.setSummary(lp.getEntry());
		}		
		
		customPref = findPreference("wp_name_kb_type");
		if (customPref != null && customPref instanceof ListPreference) {
			ListPreference lp = (ListPreference) customPref;
			lp.setSummary(lp.getEntry());
		}
		
		customPref = findPreference("file_wpt_encoding");
		if (customPref != null && customPref instanceof ListPreference) {
			ListPreference lp = (ListPreference) customPref;
			lp.setSummary(lp.getEntry());
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The listener is registered in onResume and removed here, so change callbacks only arrive
		// while this screen is in the foreground.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
	    super.onResume();
	    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Preference pref = findPreference(key);

		if (pref != null && pref instanceof ListPreference) {
			ListPreference lp = (ListPreference) pref;
			lp.setSummary(lp.getEntry());
			
			// Turns a hemisphere choice into separate latitude and longitude letters, for example
			// SW gives S and W. ANY writes nothing and keeps the last stored letters. A value
			// outside these five falls back to N and E.
			if (key.equals("default_latitude_longitude")) {
				String value = lp.getValue();
				if (!value.equals("ANY")) {
					String lat = "N";
					String lon = "E";
					if (value.equals("NE")) {
						lat = "N";
						lon = "E";
					} else if (value.equals("NW")) {
						lat = "N";
						lon = "W";
					} else if (value.equals("SW")) {
						lat = "S";
						lon = "W";
					} else if (value.equals("SE")) {
						lat = "S";
						lon = "E";
					}
					
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("default_latitude", lat);
					editor.putString("default_longitude", lon);
					editor.commit();
				}
			}
		}
	}
}
