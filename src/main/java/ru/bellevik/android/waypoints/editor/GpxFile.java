/*
 * Reads and writes GPX waypoints with the DOM parser and plain string output. read collects every
 * wpt element in document order. It takes name and desc from the first matching descendant, and
 * the coordinates from the lat and lon attributes. write emits the same element shape, with
 * six-decimal coordinates and escaped text.
 */
package ru.bellevik.android.waypoints.editor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * GPX 1.1 file: the wpt elements with their name and desc.
 */
public class GpxFile {
	public static List<Waypoint> read(File f) throws IOException, SAXException, ParserConfigurationException {
		NodeList wpts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName("wpt");
		List<Waypoint> result = new ArrayList<Waypoint>();
		for (int n = 0; n < wpts.getLength(); n++) {
			Element e = (Element) wpts.item(n);
			// A missing attribute reads as an empty string, which parseDouble rejects as well.
			try {
				result.add(new Waypoint(child(e, "name"), child(e, "desc"),
						Double.parseDouble(e.getAttribute("lat")), Double.parseDouble(e.getAttribute("lon"))));
			} catch (NumberFormatException ex) {
				// Bad coordinates surface as a SAXException, the same way malformed XML does.
				throw new SAXException("Bad waypoint coordinates", ex);
			}
		}
		return result;
	}

	private static String child(Element e, String tag) {
		NodeList l = e.getElementsByTagName(tag);
		// A missing name or desc becomes an empty string, not null.
		return l.getLength() > 0 ? l.item(0).getTextContent() : "";
	}

	public static void write(File f, List<Waypoint> waypoints) throws IOException {
		try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8")) {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" "
					+ "creator=\"ru.bellevik.android.waypoints.editor\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n");
			for (Waypoint wp : waypoints) {
				w.write(String.format(Locale.ENGLISH, "<wpt lat=\"%.6f\" lon=\"%.6f\"><name>%s</name><desc>%s</desc></wpt>\n",
						wp.latitude, wp.longitude, escape(wp.name), escape(wp.description)));
			}
			w.write("</gpx>\n");
		}
	}

	private static String escape(String s) {
		// Quotes need no escaping because text goes only into element content. A null field is
		// written as empty.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
