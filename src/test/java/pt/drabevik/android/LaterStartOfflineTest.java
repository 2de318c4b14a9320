/*
 * After a cached first run, stops the portal and turns the network off, then launches again. It
 * checks that the side menu comes from the cache and that the home page loads from the non-empty
 * 57.aspx in the files folder.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class LaterStartOfflineTest {

	@Test
	public void aLaterStartOfflineShowsTheCachedHomePage() throws Exception {
		Device.firstRun();
		// With the server stopped and no network, nothing can be fetched, so every result must
		// come from the cache.
		Device.stopPortal();
		Device.setConnected(false);

		myPlace main = Device.launch();
		assertEquals(Arrays.asList("Contents", "Location", "Services", "Culture", "QR code"), Screen.sideMenuTitles(main));
		assertEquals("file:///data/data/pt.drabevik.android/files/57.aspx", shadowOf(HomeFragment.getWebview()).getLastLoadedUrl());
		assertTrue(main.getFileStreamPath("57.aspx").length() > 0);
	}
}
