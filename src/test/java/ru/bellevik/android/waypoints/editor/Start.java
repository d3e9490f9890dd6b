package ru.bellevik.android.waypoints.editor;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as the launcher would (Global, then MainActivity) and prints the
 * main screen. It asserts nothing and is no test: mvn test -Dtest=Start runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void main() {
		// setup() runs the activity through create, start, resume and visible, so the views and
		// menu exist before they are read.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("File: " + ((TextView) activity.findViewById(R.id.fileName)).getText());
		System.out.println("Waypoints: " + App.rows(activity));
		System.out.println("Menu: " + App.menu(activity));
	}
}
