/*
 * Runs as a test only to start the app from a first run. It prints the side menu's titles joined
 * by " | " and the page the web view last loaded, and asserts nothing.
 */
package pt.drabevik.android;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.HomeFragment;

/**
 * The start command (see README): runs the app under Robolectric against the portal stand-in and
 * prints what its main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		myPlace main = Device.firstRun();
		System.out.println("Side menu: " + String.join(" | ", Screen.sideMenuTitles(main)));
		System.out.println("Web view: " + shadowOf(HomeFragment.getWebview()).getLastLoadedUrl());
	}
}
