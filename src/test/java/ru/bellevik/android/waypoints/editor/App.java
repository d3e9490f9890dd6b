/*
 * Test helpers shared by the Robolectric suites. start clears the current file before building
 * MainActivity, so each test begins with nothing open. file and write place fixtures in external
 * storage, and open drives the menu and file dialog. The rest read views back: find walks a view
 * tree depth-first for the first instance of a class, menu lists the toolbar titles, and rows
 * lists the names in the main list.
 */
package ru.bellevik.android.waypoints.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as its user does: starts it, opens files in the file dialog, reads the screen. */
class App {
	static final String WPT_HEADER = "OziExplorer Waypoint File Version 1.1\r\nWGS 84\r\nReserved 2\r\nReserved 3\r\n";

	static MainActivity start() {
		Global.setCurrentFile(null);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A file in the folder that the file dialog shows first. */
	static File file(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	static File write(String name, String text) throws IOException {
		// Files.writeString writes UTF-8, the encoding the tests pass to WptFile.read.
		return Files.writeString(file(name).toPath(), text).toFile();
	}

	/** Menu Open, then a click on the named row of the file dialog. */
	static Dialog open(MainActivity activity, String name) {
		shadowOf(activity).clickMenuItem(R.id.menu_open_file);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		for (int n = 0; n < list.getCount(); n++) {
			// Every row whose text equals the name is clicked. A name with no match, such as an
			// empty one, clicks nothing and leaves the dialog open.
			if (name.equals(list.getItemAtPosition(n))) {
				shadowOf(list).performItemClick(n);
			}
		}
		return dialog;
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
			T found = find(((ViewGroup) view).getChildAt(n), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static List<String> menu(MainActivity activity) {
		// Idling the main looper first lets any pending menu rebuild run before the toolbar menu
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
		List<String> titles = new ArrayList<String>();
		for (int n = 0; n < menu.size(); n++) {
			titles.add(menu.getItem(n).getTitle().toString());
		}
		return titles;
	}

	static List<String> rows(MainActivity activity) {
		ListView list = activity.findViewById(R.id.listView1);
		List<String> names = new ArrayList<String>();
		for (int n = 0; n < list.getCount(); n++) {
			names.add(((Waypoint) list.getItemAtPosition(n)).name);
		}
		return names;
	}
}
