/*
 * Checks that waypoints written to a WPT file in UTF-8, and to a GPX file, read back with the same
 * name, description, latitude and longitude, and that a cut-off GPX document makes GpxFile.read
 * throw a SAXException.
 */
package ru.bellevik.android.waypoints.editor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

public class WaypointFilesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The first waypoint holds XML-special characters, a comma, quotes and negative coordinates;
	 * the second has an empty description and a very small longitude, so both escaping and number
	 * formatting must survive the round trip.
	 */
	private final List<Waypoint> waypoints = Arrays.asList(
			new Waypoint("Ford, north", "Deep & <cold>, \"wet\"", -12.345678, -170.5),
			new Waypoint("Camp", "", 64.1, 0.000001));

	/**
	 * Joins each waypoint's four fields into one string, so assertEquals can compare whole lists,
	 * doubles included, through their default text form.
	 */
	private static List<String> describe(List<Waypoint> list) {
		List<String> lines = new ArrayList<String>();
		for (Waypoint wp : list) {
			lines.add(wp.name + "|" + wp.description + "|" + wp.latitude + "|" + wp.longitude);
		}
		return lines;
	}

	@Test
	public void wptAndGpxGiveBackWhatWasWritten() throws Exception {
		File wpt = folder.newFile("a.wpt");
		WptFile.write(wpt, "UTF-8", waypoints);
		assertEquals(describe(waypoints), describe(WptFile.read(wpt, "UTF-8")));

		File gpx = folder.newFile("a.gpx");
		GpxFile.write(gpx, waypoints);
		assertEquals(describe(waypoints), describe(GpxFile.read(gpx)));
	}

	@Test(expected = SAXException.class)
	public void brokenGpxThrows() throws Exception {
		File gpx = folder.newFile("b.gpx");
		Files.writeString(gpx.toPath(), "<gpx><wpt lat=\"1\"");
		GpxFile.read(gpx);
	}
}
