/*
 * Exercises the main screen through the App helpers. It covers opening WPT and GPX files in the
 * file dialog, creating a file from a typed name, exporting to the other format, deleting selected
 * rows through the action mode, and the two-step Back exit. Each test starts a fresh activity with
 * no current file and writes its fixtures to external storage. It then checks the list, the file
 * name label, the toolbar menu, toasts and the files on disk.
 */
package ru.bellevik.android.waypoints.editor;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellevik.android.waypoints.editor.App.*;

import android.app.Dialog;
import android.os.Looper;
import android.widget.*;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String HOME = WPT_HEADER + "1,Home,55.75,37.6\r\n2,Shop,55.7,37.6\r\n3,Park,55.8,37.5\r\n";

	@Test
	public void opensWptAndGpxFilesAndKeepsStateOnBrokenOne() throws Exception {
		MainActivity activity = start();
		File wpt = write("home.wpt", HOME);
		// A wpt without desc still loads, with an empty description.
		File gpx = write("trip.gpx", "<gpx><wpt lat=\"-33.5\" lon=\"-70.25\"><name>Camp</name></wpt></gpx>");
		write("broken.gpx", "<gpx><wpt lat=");
		// The GPX is truncated XML and fails in the parser. The WPT line lacks coordinates and
		// fails on its missing fields.
		write("broken.wpt", WPT_HEADER + "1,Camp\r\n");

		assertFalse(open(activity, "home.wpt").isShowing());
		assertEquals(asList("Home", "Shop", "Park"), rows(activity));
		assertEquals(wpt.getPath(), text(activity, R.id.fileName));
		assertEquals(asList("Open file", "Add waypoints", "Export to GPX", "Settings"), menu(activity));

		open(activity, "trip.gpx");
		assertEquals(asList("Camp"), rows(activity));
		// The export item names the other format, so its title follows the open file's type.
		assertEquals("Export to WPT", menu(activity).get(2));

		// A failed open leaves the dialog showing and keeps the previous list and current file.
		assertTrue(open(activity, "broken.gpx").isShowing());
		assertTrue(open(activity, "broken.wpt").isShowing());
		assertEquals(asList("Camp"), rows(activity));
		assertEquals(gpx, Global.getCurrentFile());
	}

	@Test
	public void createsTypedFileInDialogFolder() throws Exception {
		MainActivity activity = start();
		Dialog dialog = open(activity, "");
		find(dialog.getWindow().getDecorView(), EditText.class).setText("trip");
		find(dialog.getWindow().getDecorView(), Button.class).performClick();
		File f = file("trip.wpt");
		assertEquals(f, Global.getCurrentFile());
		assertTrue(f.exists());
		assertTrue(rows(activity).isEmpty());
	}

	@Test
	public void exportsToOtherFormatBesideCurrentFile() throws Exception {
		MainActivity activity = start();
		// The double extension checks that only the last extension is swapped: export.wpt.wpt
		// exports to export.wpt.gpx.
		File wpt = write("export.wpt.wpt", HOME);
		open(activity, "export.wpt.wpt");
		shadowOf(activity).clickMenuItem(R.id.menu_export);
		File gpx = file("export.wpt.gpx");
		assertEquals("Exported to " + gpx.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		assertEquals(3, GpxFile.read(gpx).size());
		// Exporting does not switch the current file.
		assertEquals(wpt, Global.getCurrentFile());

		// The WPT is deleted first, so a count of three proves that the export from GPX wrote it
		// again.
		wpt.delete();
		open(activity, "export.wpt.gpx");
		shadowOf(activity).clickMenuItem(R.id.menu_export);
		assertEquals(3, WptFile.read(wpt, "UTF-8").size());
	}

	@Test
	public void deletesSelectedWaypointsFromListAndFile() throws Exception {
		MainActivity activity = start();
		File f = write("delete.wpt", HOME);
		open(activity, "delete.wpt");
		ListView list = activity.findViewById(R.id.listView1);
		// Long clicks on rows 0 and 2 select Home and Park, and a freshly built view for row 2
		// shows as activated.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		assertTrue(list.getAdapter().getView(2, null, list).isActivated());

		// Delete from the action menu leaves only Shop in the list and in the file, and ending the
		// mode sets actionMode to null.
		activity.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
		assertEquals(asList("Shop"), rows(activity));
		assertEquals("Shop", WptFile.read(f, "UTF-8").get(0).name);
		assertNull(activity.actionMode);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Back with an action mode open ends the mode.
		activity.onBackPressed();
		assertNull(activity.actionMode);
	}

	@Test
	public void quitsOnSecondBackWithinTwoSeconds() {
		MainActivity activity = start();
		activity.onBackPressed();
		assertEquals("Press Back again to quit", ShadowToast.getTextOfLatestToast());
		// Just past two seconds the posted reset has run, so the next Back only starts a new
		// countdown. The immediate third Back then finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
