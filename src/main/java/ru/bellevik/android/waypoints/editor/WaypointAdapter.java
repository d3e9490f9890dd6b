/*
 * Holds the list the main screen shows. getWaypoints returns the live list, not a copy, so changes
 * made through it appear after the next notifyDataSetChanged. Selection is kept as a set of
 * Waypoint objects rather than positions, so it survives the removal of other rows. Every mutator
 * notifies the list so that rows redraw with the right activated state.
 */
package ru.bellevik.android.waypoints.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The waypoints of the current file, as the main list shows them. Selected rows show activated.
 */
public class WaypointAdapter extends BaseAdapter {
	private final Context context;
	private List<Waypoint> waypoints = new ArrayList<Waypoint>();
	/**
	 * Waypoint does not override equals, so selection goes by object identity. Two waypoints with
	 * equal fields stay distinct, and removeSelected drops only the chosen objects.
	 */
	private final Set<Waypoint> selected = new HashSet<Waypoint>();

	public WaypointAdapter(Context context) {
		this.context = context;
	}

	public void add(Waypoint wp) {
		waypoints.add(wp);
		notifyDataSetChanged();
	}

	public List<Waypoint> getWaypoints() {
		return waypoints;
	}

	public void setWaypoints(List<Waypoint> wp) {
		// The given list is adopted as is. Stale selections would point at objects no longer
		// listed, hence the clear.
		waypoints = wp;
		selected.clear();
		notifyDataSetChanged();
	}

	public void replace(int index, Waypoint wp) {
		waypoints.set(index, wp);
		notifyDataSetChanged();
	}

	public Waypoint getWaypoint(int index) {
		return waypoints.get(index);
	}

	public void select(int index) {
		selected.add(waypoints.get(index));
		notifyDataSetChanged();
	}

	public void removeSelected() {
		waypoints.removeAll(selected);
		clearSelection();
	}

	public void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
	}

	/**
	 * Reads the current file again, by its extension as MainActivity does. Without a current file
	 * the list stays as it is.
	 */
	public void load() {
		File f = Global.getCurrentFile();
		if (f == null) {
			return;
		}
		try {
			List<Waypoint> wp = new ArrayList<Waypoint>();
			// An unknown extension yields an empty list. A read error skips setWaypoints, so the
			// old list stays.
			if (f.getName().endsWith(".wpt")) {
				wp = WptFile.read(f, "UTF-8");
			} else if (f.getName().endsWith(".gpx")) {
				wp = GpxFile.read(f);
			}
			setWaypoints(wp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return waypoints.size();
	}

	@Override
	public Object getItem(int position) {
		return waypoints.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_2, parent, false);
		}
		Waypoint wp = waypoints.get(position);
		((TextView) v.findViewById(android.R.id.text1)).setText(wp.name);
		((TextView) v.findViewById(android.R.id.text2)).setText(
				String.format(Locale.ENGLISH, "%.6f, %.6f", wp.latitude, wp.longitude));
		v.setActivated(selected.contains(wp));
		return v;
	}
}
