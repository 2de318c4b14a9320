/*
 * Checks the main screen's back key at three levels. Back first steps back through the home web
 * view's history, then returns from another side-menu screen to home. On home it asks to leave,
 * and confirming finishes the activity.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.HomeFragment;
import pt.drabevik.android.fragments.MyMapFragment;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	/**
	 * Sends the key straight to onKeyDown and then runs the main looper, so fragment changes and
	 * dialogs have happened before anything is asserted.
	 */
	private static void back(myPlace main) {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Device.idle();
	}

	@Test
	public void backGoesToThePreviousPageThenThePreviousScreenThenAsksToLeave() throws Exception {
		myPlace main = Device.mainScreen();
		// Robolectric's web view keeps no history of its own: each page loaded enters it here
		ShadowWebView web = shadowOf(HomeFragment.getWebview());
		// The home page is the first history entry. The tapped Item1 link adds a second, so back
		// has a page to return to.
		web.pushEntryToHistory(Screen.loadedPage());
		// Calling the web view client directly acts as a tap on that link.
		Screen.pageLinks().shouldOverrideUrlLoading(HomeFragment.getWebview(), "file:///data/data/pt.drabevik.android/files/Item1.aspx");
		web.pushEntryToHistory(Screen.loadedPage());

		back(main);
		assertEquals("file:///data/data/pt.drabevik.android/files/57.aspx", HomeFragment.getWebview().getUrl());

		Screen.chooseSideMenu(main, "Location");
		assertTrue(Screen.content() instanceof MyMapFragment);
		back(main);
		assertTrue(Screen.content() instanceof HomeFragment);

		// On home with nothing left to go back to, back opens the leave confirmation.
		back(main);
		AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.confirmExit), shadowOf(leave).getMessage());
		leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming finishes the activity asynchronously, so the test waits for isFinishing.
		Device.idleUntil(main::isFinishing);
	}
}
