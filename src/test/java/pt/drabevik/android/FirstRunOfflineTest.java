/*
 * Starts the splash with only the files link set up and no portal served. It checks that the app
 * moves to FinActivity showing the first-run offline message. Confirming it must finish both
 * FinActivity and the splash.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pt.drabevik.android.activities.FinActivity;
import pt.drabevik.android.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstRunOfflineTest {

	@Test
	public void firstRunOfflineShowsTheMessageAndDismissClosesBoth() throws Exception {
		Device.linkFiles();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		// Instead of the main screen, the splash starts FinActivity.
		FinActivity fin = Device.next(FinActivity.class);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(fin.getString(R.string.first_run_offline), shadowOf(dialog).getMessage());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idleUntil(() -> fin.isFinishing());
		// The splash is not finished directly by the test, so its finishing comes from the same
		// dismissal.
		assertTrue(splash.isFinishing());
	}
}
