/*
 * Checks the content button and the side menu. A click slides the content right by the sidebar's
 * width and shows the sidebar; a second click slides it back and hides it. Tapping a row or
 * touching outside the sidebar also closes it. It then checks the colours of the selected and
 * other rows, and that each entry opens its screen: the map, contents page 57, the Culture contact
 * list and the QR code activity. animate runs 500 ms of main-looper time so each slide finishes
 * before the checks.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.drabevik.android.activities.QrCodeActivity;
import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.ContactsMenuFragment;
import pt.drabevik.android.fragments.HomeFragment;
import pt.drabevik.android.fragments.MyMapFragment;
import pt.drabevik.android.utils.Utils;
import pt.drabevik.android.widget.AnimationLayout;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	private static void animate() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void theContentButtonSlidesTheSideMenuAndItsEntriesOpenTheirScreens() throws Exception {
		myPlace main = Device.mainScreen();
		AnimationLayout layout = main.findViewById(R.id.animation_layout);
		View sidebar = main.findViewById(R.id.animation_layout_sidebar_left);
		View content = main.findViewById(R.id.animation_layout_content);
		View button = main.findViewById(R.id.content_button);

		button.performClick();
		animate();
		assertTrue(layout.isOpening());
		assertEquals(View.VISIBLE, sidebar.getVisibility());
		// Open means the content sits exactly one sidebar width to the right, and that width must
		// not be zero.
		assertEquals(sidebar.getWidth(), content.getTranslationX(), 0);
		assertTrue(sidebar.getWidth() > 0);

		button.performClick();
		animate();
		assertFalse(layout.isOpening());
		assertEquals(View.INVISIBLE, sidebar.getVisibility());
		assertEquals(0, content.getTranslationX(), 0);

		button.performClick();
		animate();
		Screen.tapRow(Screen.sideMenu(main), 0);
		animate();
		assertFalse(layout.isOpening());

		button.performClick();
		animate();
		long now = SystemClock.uptimeMillis();
		// A touch 20 pixels right of the sidebar's edge lands on the shifted content and closes
		// the menu.
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sidebar.getWidth() + 20, 300, 0));
		animate();
		assertFalse(layout.isOpening());
		assertEquals(0, content.getTranslationX(), 0);

		Screen.chooseSideMenu(main, "Location");
		assertTrue(Screen.content() instanceof MyMapFragment);
		// Child 2 is checked as the selected Location row: tab colour 3 for its background and
		// colour 2 for its text. Child 1 keeps colour 1.
		View row = Screen.sideMenu(main).getChildAt(2);
		assertEquals(Utils.getTabColors(main)[3], ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(Utils.getTabColors(main)[2], ((TextView) row.findViewById(R.id.txtTitle)).getCurrentTextColor());
		assertEquals(Utils.getTabColors(main)[1], ((ColorDrawable) Screen.sideMenu(main).getChildAt(1).getBackground()).getColor());

		Screen.chooseSideMenu(main, "Contents");
		assertTrue(Screen.content() instanceof HomeFragment);
		assertEquals("file:///data/data/pt.drabevik.android/files/57.aspx", Screen.loadedPage());

		Screen.chooseSideMenu(main, "Culture");
		assertTrue(Screen.content() instanceof ContactsMenuFragment);
		assertEquals("Culture", ContactsMenuFragment.getContactList());

		Screen.chooseSideMenu(main, "QR code");
		assertEquals(QrCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
