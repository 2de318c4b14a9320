/*
 * Taps refresh twice. With the portal unchanged, only the no-update toast shows. After
 * publishNewerContent bumps the version, the full background update that assertUpdated checks
 * runs.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.drabevik.android.activities.myPlace;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

	@Test
	public void refreshSaysWhenNothingIsNewAndUpdatesWhenSomethingIs() throws Exception {
		myPlace main = Device.firstRun();

		shadowOf(main).clickMenuItem(R.id.refresh);
		Device.idleUntil(() -> ShadowToast.showedToast(main.getString(R.string.content_no_update_needed)));
		// No background notice means no update was started.
		assertFalse(ShadowToast.showedToast(main.getString(R.string.content_updating_in_background)));

		NewerContentTest.publishNewerContent(Device.portalSite());
		shadowOf(main).clickMenuItem(R.id.refresh);
		NewerContentTest.assertUpdated(main);
	}
}
