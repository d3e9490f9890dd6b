/*
 * Shows the shared waypoint list and the current file. It opens or creates .wpt and .gpx files
 * through a file chooser and launches WPEditActivity to add or edit waypoints. Edit results come
 * back through onActivityResult, which replaces the edited entry in the shared adapter and writes
 * the whole list to the current file. The options menu is rebuilt from whether a file is current
 * and from its extension. Pressing back twice within two seconds quits.
 */
package ru.bellevik.android.waypoints.editor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import ar.com.daidalos.afiledialog.FileChooserDialog;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements FileChooserDialog.OnFileSelectedListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private FileChooserDialog fileDialog;

	private Toast exitToast;
	final Handler handler = new Handler(); 
	/**
	 * Set by the first back press and checked by the second one to decide whether to quit.
	 */
	boolean backPressPending;
	
	/**
	 * Picks the reader by extension. A name that ends in neither .wpt nor .gpx loads an empty list
	 * but still becomes the current file. On success the menu is invalidated so its items match
	 * the new file. Each parse failure shows the same toast and returns false, which keeps the
	 * chooser open.
	 */
	private boolean loadFile(File f) {
		boolean result = true;
		
		try {
			List<Waypoint> wp = new ArrayList<Waypoint>();
			
			if (f.getName().endsWith(".wpt")) {
				wp = WptFile.read(f, "UTF-8");
			} else if (f.getName().endsWith(".gpx")) {
				wp = GpxFile.read(f);
			}
			
			Global.getWaypointAdapter().setWaypoints(wp);
			Global.setCurrentFile(f);
			
			((TextView)findViewById(R.id.fileName)).setText(f.getPath());
			supportInvalidateOptionsMenu();
		} catch (IOException e) {
			Toast.makeText(getBaseContext(), "ERROR: Can't load file " + f.getAbsolutePath(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
			
			result = false;
		} catch (SAXException e) {
			Toast.makeText(getBaseContext(), "ERROR: Can't load file " + f.getAbsolutePath(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
			
			result = false;
		} catch (ParserConfigurationException e) {
			Toast.makeText(getBaseContext(), "ERROR: Can't load file " + f.getAbsolutePath(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
			
			result = false;
		} 
		
		return result;
	}

	/**
	 * Writes by extension and returns false only on an IOException. A name with neither extension
	 * writes nothing and returns true.
	 */
	public static boolean writeFile(File f, List<Waypoint> waypoints) {
		boolean result = true;

		try {
			if (f.getName().endsWith(".wpt")) {
				WptFile.write(f, "UTF-8", waypoints);
			} else if (f.getName().endsWith(".gpx")) {
				GpxFile.write(f, waypoints);
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	@Override
	public void onFileSelected(Dialog source, File file) {
		if (loadFile(file)) {
			fileDialog.dismiss();
		}
	}

	@Override
	public void onFileSelected(Dialog source, File folder, String fileName) {
		File f;
		if (fileName.endsWith(".wpt") || fileName.endsWith(".gpx")) {
			f = new File(folder.getAbsolutePath() + "/" + fileName);
		} else {
			f = new File(folder.getAbsolutePath() + "/" + fileName + ".wpt");
		}
		
		if (!f.exists()) {
			if (!writeFile(f, new ArrayList<Waypoint>())) {
				Toast.makeText(getBaseContext(), "Can't create file " + f.getAbsolutePath(), Toast.LENGTH_LONG).show();
				return;
			} 
		}
		
		fileDialog.loadFolder();
		
		if (loadFile(f)) {
			fileDialog.dismiss();
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 is used both for editing a row and for adding waypoints. A RESULT_OK
		// carries the edited waypoint and its list index, and -1 is the index when the extra is
		// absent.
		case 1:	
			if (resultCode == RESULT_OK) {
				Waypoint wp = data.getParcelableExtra("waypoint");
				int index = data.getIntExtra("edit_index", -1);
				
				// The whole list is written back after each edit, so the file matches the adapter.
				Global.getWaypointAdapter().replace(index, wp);
				
				if (!Global.saveCurrentFile()) {
					Toast.makeText(getBaseContext(), "ERROR: Can't save to file", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	private android.support.v7.view.ActionMode.Callback actionModeCallback = new ActionModeCallback(this);
	android.support.v7.view.ActionMode actionMode;
	
	@Override
	public void onBackPressed() {
		if (actionMode != null) {
			actionMode.finish();
		} else if(backPressPending) {
	        exitToast.cancel();
	        finish();
		} else {
			backPressPending = true;
	        exitToast.show();
		    handler.postDelayed(new BackPressResetTask(this), 2000);
		}
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// The toast is built once here and shown later, which is why the lint warning about an
		// unshown toast is suppressed.
		exitToast = Toast.makeText(this, R.string.press_back_againt_to_quit, Toast.LENGTH_SHORT);
		
		fileDialog = new FileChooserDialog(this);
		fileDialog.setCanCreateFiles(true);
		// Only names ending in .wpt or .gpx are listed, which matches the two formats loadFile and
		// writeFile handle.
		fileDialog.setFilter("^.*\\.(wpt|gpx)$");
		fileDialog.setShowOnlySelectable(true);
		fileDialog.setShowFullPath(true);
		fileDialog.loadFolder();
		fileDialog.addListener(this);
		
		Global.getWaypointAdapter().load();

		ListView lv = findViewById(R.id.listView1);
		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
		lv.setAdapter(Global.getWaypointAdapter());
		
		TextView t = findViewById(R.id.fileName);
		if (Global.getCurrentFile() == null) {
			t.setText(R.string.not_specified);
		} else {
			t.setText(Global.getCurrentFile().getPath());
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = prefs.edit();
		// Overwrites the stored WPT encoding with UTF-8 on every start; reading and writing here
		// also pass UTF-8 directly.
		editor.putString("file_wpt_encoding", "UTF-8");
		editor.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both menu callbacks share one build path; onPrepareOptionsMenu clears the menu and
		// inflates it again, so the menu follows the current file each time it is shown.
		return onPrepareOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Waypoint wp = ((WaypointAdapter)parent.getAdapter()).getWaypoint(position);

		Intent intent = new Intent(getBaseContext(), WPEditActivity.class);
		intent.putExtra("waypoint", wp);
		intent.putExtra("edit_index", position);
		intent.putExtra("edit_mode", true);
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		WaypointAdapter wa = (WaypointAdapter) parent.getAdapter();
		
		if (actionMode == null) {
			actionMode = startSupportActionMode(actionModeCallback);
		}
		wa.select(position);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_open_file:
			fileDialog.loadFolder();
			fileDialog.show();
			return true;
		case R.id.menu_add_waypoints:
			Intent intent = new Intent(getBaseContext(), WPEditActivity.class);
			startActivityForResult(intent, 1);
			return true;
		case R.id.menu_export:
			// Exports to the same path with the opposite extension, for example /sd/a.wpt becomes
			// /sd/a.gpx, writing the current adapter contents there.
			String path = Global.getCurrentFile().getAbsolutePath();
			
			if (path.endsWith(".wpt")) {
				path = path.replaceAll("\\.wpt$", ".gpx");
			} else if (path.endsWith(".gpx")) {
				path = path.replaceAll("\\.gpx$", ".wpt");
			} else {
				Toast.makeText(getBaseContext(), "ERROR: can't export from file" + path, Toast.LENGTH_LONG).show();
				return true;
			}
			
			if (Global.saveToFile(new File(path))) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.exported_to) + " " + path, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getBaseContext(), "ERROR: Can't save to file", Toast.LENGTH_LONG).show();
			}
			
			return true;
		case R.id.menu_settings:
			startActivity(new Intent(getBaseContext(), PrefActivity.class));
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		
		MenuInflater inflater = getMenuInflater();
		
		if (Global.getCurrentFile() == null) {
			inflater.inflate(R.menu.main_menu_no_file, menu);
		} else {
			inflater.inflate(R.menu.main_menu, menu);
			
			if (Global.getCurrentFile().getName().endsWith(".wpt")) {
				// The item at index 2 of main_menu is retitled to name the format opposite to the
				// current file, which is the format export writes.
				menu.getItem(2).setTitle(R.string.menu_export_gpx);
			} else {
				menu.getItem(2).setTitle(R.string.menu_export_wpt);
			}
		}
		
        return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// WPEditActivity can add to the shared adapter while this activity is paused, so the list
		// is refreshed on return.
		Global.getWaypointAdapter().notifyDataSetChanged();
	}
}
