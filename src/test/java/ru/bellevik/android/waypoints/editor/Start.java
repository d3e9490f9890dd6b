package ru.bellevik.android.waypoints.editor;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as its host, as the launcher would (Global from the manifest,
 * then MainActivity), and prints what the main screen shows. It asserts nothing and is no test:
 * run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void main() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("File: " + ((TextView) activity.findViewById(R.id.fileName)).getText());
		System.out.println("Waypoints: " + App.rows(activity));
		System.out.println("Menu: " + App.menu(activity));
	}
}
