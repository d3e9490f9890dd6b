/*
 * Holds app-wide state in static fields: the single waypoint adapter shared by every activity and
 * the file being edited. Saves go through MainActivity.writeFile.
 */
package ru.bellevik.android.waypoints.editor;

import android.app.Application;

import java.io.File;

public class Global extends Application {
	/**
	 * Stays null until onCreate runs, so the static helpers that use it depend on the Application
	 * having been created first.
	 */
	private static WaypointAdapter _wa = null;
	/**
	 * Null until a file is opened or created; MainActivity uses null to pick the menu that has no
	 * file actions.
	 */
	private static File _currentFile = null;
	
	public static void addWaypoint(Waypoint wp) {
		_wa.add(wp);
	}
	
	public static boolean saveCurrentFile() {
		return MainActivity.writeFile(_currentFile, _wa.getWaypoints());
	}
	
	public static boolean saveToFile(File f) {
		return MainActivity.writeFile(f, _wa.getWaypoints());
	}
	
	public static File getCurrentFile() {
		return _currentFile;
	}
	
	public static void setCurrentFile(File f) {
		_currentFile = f;
	}
	
	public static WaypointAdapter getWaypointAdapter() {
		return _wa;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Creates the adapter once per process, when the Application starts, before any activity
		// runs.
		_wa = new WaypointAdapter(getBaseContext());		
	}
}
