/*
 * Checks that when the portal's home feed is missing, starting from the splash screen leads to
 * FinActivity showing the menu load error. The file is deleted before the splash activity is
 * built, so the very first load fails.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pt.drabevik.android.activities.FinActivity;
import pt.drabevik.android.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void aMenuThatCantBeLoadedEndsOnTheErrorMessage() throws Exception {
		Path site = Device.start(true);
		Files.delete(site.resolve("xml/home.xml"));
		Robolectric.buildActivity(SplashActivity.class).setup();

		FinActivity fin = Device.next(FinActivity.class);
		assertEquals(fin.getString(R.string.xml_load_error), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}
}
