package ru.bellevik.android.waypoints.editor;

/**
 * The input the waypoint name field takes.
 */
public enum KeyboardType {
	/**
	 * NUM gives the name field number input, and TEXT gives plain text.
	 */
	NUM, TEXT
}
