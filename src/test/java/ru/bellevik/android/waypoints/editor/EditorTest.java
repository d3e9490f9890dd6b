/*
 * Checks the editor end to end through real activities. Each test opens a one-waypoint WPT file in
 * MainActivity, then builds WPEditActivity from the intent the main screen fires. Tests type into
 * fields by resource name and click buttons. Results are read from toasts, the main list and the
 * file on disk. Settings change either by writing shared preferences directly or through
 * PrefActivity's ListPreferences.
 */
package ru.bellevik.android.waypoints.editor;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellevik.android.waypoints.editor.App.*;

import android.app.Activity;
import android.content.*;
import android.preference.*;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The waypoint editor and the settings that it follows, with a file open on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	private MainActivity main;
	private File file;
	private SharedPreferences prefs;

	@Before
	public void openFile() throws Exception {
		main = start();
		// Home sits at 55.75 N and 37.616667 W, so the edit test expects 45 whole minutes and a W
		// label.
		file = write("edit.wpt", WPT_HEADER + "1,Home,55.750000,-37.616667\r\n");
		open(main, "edit.wpt");
		prefs = PreferenceManager.getDefaultSharedPreferences(main);
	}

	private WPEditActivity editor(Intent intent) {
		return Robolectric.buildActivity(WPEditActivity.class, intent).setup().get();
	}

	private WPEditActivity add() {
		shadowOf(main).clickMenuItem(R.id.menu_add_waypoints);
		return editor(shadowOf(main).getNextStartedActivity());
	}

	/** Types each text into the field whose id is named before it, then clicks the button. */
	private static void enter(Activity activity, int button, String... idsAndTexts) {
		for (int n = 0; n < idsAndTexts.length; n += 2) {
			// Ids are looked up by resource name, so callers pass pairs such as "x1", "55".
			int id = activity.getResources().getIdentifier(idsAndTexts[n], "id", activity.getPackageName());
			((TextView) activity.findViewById(id)).setText(idsAndTexts[n + 1]);
		}
		activity.findViewById(button).performClick();
	}

	private PrefActivity settings() {
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		return Robolectric.buildActivity(PrefActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void addsTypedWaypointOrRejectsIncorrectData() throws Exception {
		WPEditActivity editor = add();
		// 55° 45.5000' is 55 + 45.5 / 60 = 55.758333, and 037° 30.0' is 37.5. The positive
		// longitude read back shows that the label read E.
		enter(editor, R.id.buttonAdd, "pName", "Well", "x1", "55", "x2", "45", "x3", "5000", "y1", "037", "y2", "30", "y3", "0");
		assertEquals("Added", ShadowToast.getTextOfLatestToast());
		// The emptied degrees field shows that the fields were cleared after the waypoint was
		// accepted.
		assertEquals("", text(editor, R.id.x1));
		Waypoint wp = WptFile.read(file, "UTF-8").get(1);
		assertEquals(55.758333, wp.latitude, 1e-6);
		assertEquals(37.5, wp.longitude, 1e-6);

		// y3 was cleared by the previous add and is not typed again. Its decimals parse fails,
		// getWaypoint returns null and the add is rejected.
		enter(editor, R.id.buttonAdd, "pName", "Pit", "x1", "55", "x2", "45", "x3", "5000", "y1", "037", "y2", "30");
		assertEquals("Incorrect data", ShadowToast.getTextOfLatestToast());
		// The rejected values stay in the other fields, and y3 is now set, so only the blank name
		// makes the waypoint null and no row is added.
		enter(editor, R.id.buttonAdd, "pName", " ", "y3", "0");
		assertEquals(asList("Home", "Well"), rows(main));
	}

	@Test
	public void savesEditedRowToListAndFile() throws Exception {
		shadowOf((ListView) main.findViewById(R.id.listView1)).performItemClick(0);
		Intent request = shadowOf(main).getNextStartedActivity();
		WPEditActivity editor = editor(request);
		// Home's 55.75 splits into 55 degrees and 45 minutes under the default minutes format.
		assertEquals("45", text(editor, R.id.x2));
		assertEquals("W", text(editor, R.id.lon));
		enter(editor, R.id.buttonSave, "pName", "Work", "x2", "30");
		// The editor's result intent is handed to the main activity by hand to complete the round
		// trip; 30 minutes gives 55.5.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		assertEquals(asList("Work"), rows(main));
		assertEquals(55.5, WptFile.read(file, "UTF-8").get(0).latitude, 1e-6);
	}

	@Test
	public void formatSettingsPickViewFieldsAndKeyboard() {
		String[] formats = {"DD_DDDDDD", "DD_DDDDD", "DD_MM_MMMM", "DD_MM_MMM", "DD_MM_SS"};
		Class<?>[] views = {DDView.class, DDView.class, DMView.class, DMView.class, DMSView.class};
		// Each tolerance is one unit of the last digit shown, in degrees: 1e-4 / 60 is a
		// ten-thousandth of a minute, and 1 / 3600 is a whole second.
		double[] units = {1e-6, 1e-5, 1e-4 / 60, 1e-3 / 60, 1.0 / 3600};
		// Example for DD_MM_MMM: 151.215432 * 60 * 1000 rounds to 9072926, which shows as 151°
		// 12.926' and reads back as 151.2154333, within 1e-3 / 60.
		Waypoint wp = new Waypoint("Cape", "", -33.856789, -151.215432);
		for (int n = 0; n < formats.length; n++) {
			prefs.edit().putString("coordinates_format", formats[n]).commit();
			WaypointView view = (WaypointView) editor(new Intent(main, WPEditActivity.class).putExtra("waypoint", wp)
					.putExtra("edit_mode", true)).findViewById(R.id.wpView);
			assertEquals(views[n], view.getClass());
			assertEquals(wp.latitude, view.getWaypoint().latitude, units[n]);
			assertEquals(wp.longitude, view.getWaypoint().longitude, units[n]);
		}

		// With longitude_format DD, the two characters of 37 fill y1, and its watcher moves focus
		// to y2.
		prefs.edit().putString("longitude_format", "DD").putString("wp_name_kb_type", "TEXT").commit();
		WPEditActivity editor = add();
		editor.findViewById(R.id.y1).requestFocus();
		((TextView) editor.findViewById(R.id.y1)).setText("37");
		assertTrue(editor.findViewById(R.id.y2).hasFocus());
		assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) editor.findViewById(R.id.pName)).getInputType());

		TextView x2 = editor.findViewById(R.id.x2);
		x2.requestFocus();
		// A one-character delete on the empty x2 steps focus back to x1 instead of deleting.
		x2.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
		assertTrue(editor.findViewById(R.id.x1).hasFocus());
	}

	@Test
	public void flippedHemisphereBecomesDefaultOnlyWithAny() {
		// The flip is saved even though no hemisphere mode has been stored, so the editor gets ANY
		// as its mode when the setting is unset. The next editor then starts at S.
		add().findViewById(R.id.lat).performClick();
		assertEquals("S", prefs.getString("default_latitude", null));
		assertEquals("S", text(add(), R.id.lat));

		prefs.edit().putString("default_latitude_longitude", "NE").commit();
		add().findViewById(R.id.lat).performClick();
		// Under NE the flip is not saved, so the stored latitude stays at the earlier S.
		assertEquals("S", prefs.getString("default_latitude", null));
	}

	@Test
	public void settingsShowChosenEntriesAndVersion() {
		PrefActivity settings = settings();
		ListPreference format = (ListPreference) settings.findPreference("coordinates_format");
		assertEquals("DD° MM.MMMM'", format.getSummary());
		assertEquals("1.0", text(settings, R.id.textViewVersion));
		format.setValue("DD_MM_SS");
		assertEquals("DD° MM' SS\"", format.getSummary());
	}

	@Test
	public void fixedHemisphereSettingStartsEditorThere() {
		ListPreference hemisphere = (ListPreference) settings().findPreference("default_latitude_longitude");
		// The editor still starts at S and W after choosing SW and then ANY. The fixed choice
		// stores those hemispheres, and switching back to ANY keeps them.
		hemisphere.setValue("SW");
		hemisphere.setValue("ANY");
		WPEditActivity editor = add();
		assertEquals("S", text(editor, R.id.lat));
		assertEquals("W", text(editor, R.id.lon));
	}
}
