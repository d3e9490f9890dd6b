/*
 * Drives the contextual bar shown while list rows are selected. The menu is inflated once, at
 * creation. A Delete click removes the adapter's selected waypoints and writes the current file.
 * Ending the mode, by any route, clears the selection and drops the activity's reference to the
 * mode.
 */
package ru.bellevik.android.waypoints.editor;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * The action mode of the waypoint list: Delete removes the selected waypoints and saves the file.
 */
public class ActionModeCallback implements ActionMode.Callback {
	private final MainActivity activity;

	public ActionModeCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.action_mode, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework that the menu was not changed.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (item.getItemId() != R.id.menu_delete) {
			return false;
		}
		Global.getWaypointAdapter().removeSelected();
		if (!Global.saveCurrentFile()) {
			Toast.makeText(activity.getBaseContext(), "ERROR: Can't save to file", Toast.LENGTH_LONG).show();
		}
		// Finishing the mode leads to onDestroyActionMode, so the selection is cleared there and
		// not here.
		mode.finish();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		Global.getWaypointAdapter().clearSelection();
		activity.actionMode = null;
	}
}
