package ru.bellevik.android.waypoints.editor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * OziExplorer waypoint file (.wpt): four header lines, then one comma-separated line a waypoint.
 * A comma inside a text field is stored as character 209.
 */
public class WptFile {
	private static final char COMMA = (char) 209;

	public static List<Waypoint> read(File f, String encoding) throws IOException {
		List<Waypoint> result = new ArrayList<Waypoint>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), encoding))) {
			String line;
			for (int n = 0; (line = r.readLine()) != null; n++) {
				// The first four lines are the header, whatever they hold. Blank lines are
				// skipped.
				if (n < 4 || line.trim().isEmpty()) {
					continue;
				}
				// Number, name, latitude, longitude, ..., description at index 10
				String[] v = line.split(",", -1);
				// The -1 limit keeps trailing empty fields, so index 10 exists when the line has
				// ten commas. Fewer than four fields, or a bad number, become an IOException that
				// names the line.
				try {
					// The file's own waypoint number is dropped; write numbers from 1 again.
					result.add(new Waypoint(v[1].trim().replace(COMMA, ','),
							v.length > 10 ? v[10].trim().replace(COMMA, ',') : "",
							Double.parseDouble(v[2].trim()), Double.parseDouble(v[3].trim())));
				} catch (RuntimeException e) {
					throw new IOException("Bad waypoint line: " + line, e);
				}
			}
		}
		return result;
	}

	public static void write(File f, String encoding, List<Waypoint> waypoints) throws IOException {
		try (Writer w = new OutputStreamWriter(new FileOutputStream(f), encoding)) {
			// The header lines end in CRLF, like every waypoint line.
			w.write("OziExplorer Waypoint File Version 1.1\r\nWGS 84\r\nReserved 2\r\nReserved 3\r\n");
			int n = 1;
			for (Waypoint wp : waypoints) {
				// Then date, symbol, status, display format, colours, description, pointer
				// direction, garmin format, proximity, altitude, font size and style, symbol size
				w.write(String.format(Locale.ENGLISH, "%d,%s,%.6f,%.6f,,0,1,3,0,65535,%s,0,0,0,-777,6,0,17\r\n",
						n++, text(wp.name), wp.latitude, wp.longitude, text(wp.description)));
			}
		}
	}

	private static String text(String s) {
		// read turns COMMA back into a comma, so commas in text survive the round trip.
		return s == null ? "" : s.replace(',', COMMA);
	}
}
