package ru.bellevik.android.waypoints.editor;

/**
 * What a WaypointView reports to its host. The booleans tell whether the waypoint was taken.
 */
public interface WaypointEditListener {
	/**
	 * May receive null when the typed waypoint is incomplete.
	 */
	boolean addWaypoint(Waypoint wp);

	boolean saveEditedWaypoint(Waypoint wp);

	/**
	 * Receives "N" or "S". saveDefaultLongitude receives "E" or "W".
	 */
	void saveDefaultLatitude(String lat);

	void saveDefaultLongitude(String lon);
}
