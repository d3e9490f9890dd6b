package ru.bellevik.android.waypoints.editor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

public class WaypointFilesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Waypoint> waypoints = Arrays.asList(
			new Waypoint("Ford, north", "Deep & <cold>, \"wet\"", -12.345678, -170.5),
			new Waypoint("Camp", "", 64.1, 0.000001));

	private void assertSame(List<Waypoint> read) {
		assertEquals(waypoints.size(), read.size());
		for (int n = 0; n < read.size(); n++) {
			assertEquals(waypoints.get(n).name, read.get(n).name);
			assertEquals(waypoints.get(n).description, read.get(n).description);
			assertEquals(waypoints.get(n).latitude, read.get(n).latitude, 1e-9);
			assertEquals(waypoints.get(n).longitude, read.get(n).longitude, 1e-9);
		}
	}

	@Test
	public void wptAndGpxGiveBackWhatWasWritten() throws Exception {
		File wpt = folder.newFile("a.wpt");
		b.a.b.i.a(wpt, "UTF-8", waypoints);
		assertSame(b.a.b.i.a(wpt, "UTF-8"));

		File gpx = folder.newFile("a.gpx");
		b.a.b.g.a(gpx, waypoints);
		assertSame(b.a.b.g.a(gpx));
	}

	@Test(expected = SAXException.class)
	public void brokenGpxThrows() throws Exception {
		File gpx = folder.newFile("b.gpx");
		Files.write(gpx.toPath(), "<gpx><wpt lat=\"1\"".getBytes());
		b.a.b.g.a(gpx);
	}

	@Test(expected = IOException.class)
	public void wptLineWithoutCoordinatesThrows() throws Exception {
		File wpt = folder.newFile("b.wpt");
		Files.write(wpt.toPath(), (App.WPT_HEADER + "1,Camp,north\r\n").getBytes());
		b.a.b.i.a(wpt, "UTF-8");
	}
}
