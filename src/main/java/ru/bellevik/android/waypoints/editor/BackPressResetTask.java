package ru.bellevik.android.waypoints.editor;

/**
 * Posted after the first Back: when it runs, the next Back no longer quits.
 */
public class BackPressResetTask implements Runnable {
	private final MainActivity activity;

	public BackPressResetTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// After this has run, Back shows the prompt again instead of quitting.
		activity.backPressPending = false;
	}
}
