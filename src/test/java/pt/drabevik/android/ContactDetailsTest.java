package pt.drabevik.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

	private static String text(myPlace main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Idles first so the click's startActivity has run. getNextStartedActivity removes the intent
	 * it returns, so each call yields the next started one.
	 */
	private static Intent started() {
		Device.idle();
		return shadowOf(Device.app()).getNextStartedActivity();
	}

	/** Taps the contact's context menu entry with this title. */
	private static void menu(myPlace main, String title) {
		main.findViewById(R.id.context_button).performClick();
		// The popup is held statically by myPlace, so it is read there rather than from the
		// activity instance.
		ListView list = (ListView) myPlace.getPw().getContentView().findViewById(R.id.context_list);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitle)).getText().toString());
		Screen.tapRow(list, titles.indexOf(title));
	}

	/**
	 * The title check proves the click opened the route choice dialog and not some earlier dialog.
	 */
	private static AlertDialog routeChoice(myPlace main) {
		menu(main, main.getString(R.string.contact_view_route));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.map_selection_title), shadowOf(dialog).getTitle());
		return dialog;
	}

	@Test
	public void aContactShowsItsDetailsAndItsMenuRoutesCallsAndWrites() throws Exception {
		myPlace main = Device.mainScreen();
		Screen.pageLinks().shouldOverrideUrlLoading(HomeFragment.getWebview(), "contact://2");
		assertEquals("Tourist Office", ContactListTest.shownContact(main));
		assertEquals("Rua Augusta 2", text(main, R.id.tvMorada));
		// The Tourist Office has no postal code, no third or fourth contact rows and no details
		// page, so those views are gone or absent.
		assertEquals(View.GONE, main.findViewById(R.id.tvCodPost).getVisibility());
		assertEquals("21 031 28 10", text(main, R.id.tvTelef));
		assertNull(main.findViewById(R.id.contacts3layout));
		assertNull(main.findViewById(R.id.contacts4layout));
		assertEquals(View.GONE, main.findViewById(R.id.detalhes).getVisibility());

		// Back is handled here without reading the event, so a null event is enough.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Device.idleUntil(() -> Screen.content() instanceof HomeFragment);
		Screen.pageLinks().shouldOverrideUrlLoading(HomeFragment.getWebview(), "contact://1");
		assertEquals("City Hall", ContactListTest.shownContact(main));
		assertEquals("Praca do Municipio 1", text(main, R.id.tvMorada));
		assertEquals("1100-365", text(main, R.id.tvCodPost));
		assertEquals("Lisboa", text(main, R.id.tvLoc));
		assertEquals("21 322 70 00", text(main, R.id.tvTelef));
		assertEquals("hall@portal.example", text(main, R.id.tvEmail));
		assertEquals("21 322 70 01", text(main, R.id.tvFax));
		MapView map = main.findViewById(R.id.mapContact);
		assertEquals(1, MapTest.markers(map).getChildCount());
		// LatLng takes doubles, so the float literals widen exactly as the contact's float
		// coordinates do.
		assertEquals(new LatLng(38.7077f, -9.1365f), map.getMap().getCameraPosition().target);

		menu(main, main.getString(R.string.contact_call));
		// The spaces are dropped from the number, so "21 322 70 00" becomes tel:213227000.
		assertEquals("tel:213227000", started().getDataString());

		menu(main, main.getString(R.string.contact_send_email));
		// Email goes through a chooser, and the address list sits in the wrapped send intent's
		// EXTRA_EMAIL.
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertArrayEquals(new String[] { "hall@portal.example" },
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL));

		// the navigation app installed
		ComponentName navigation = new ComponentName("com.ndrive.androidtmndrive", "com.ndrive.androidtmndrive.MainActivity");
		// Registers an activity that accepts geo: views. checkActivities(true) then makes
		// Robolectric fail if a started intent resolves to nothing, so the route must match this
		// activity.
		shadowOf(Device.app().getPackageManager()).addActivityIfNotPresent(navigation);
		IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
		geo.addDataScheme("geo");
		geo.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(Device.app().getPackageManager()).addIntentFilterForActivity(navigation, geo);
		shadowOf(Device.app()).checkActivities(true);
		menu(main, main.getString(R.string.contact_view_route));
		Intent route = started();
		assertEquals(navigation, route.getComponent());
		// The geo URI carries the contact's coordinates as written.
		assertEquals("geo:38.7077,-9.1365", route.getDataString());

		// and missing: install it, or route with Google, online or not
		shadowOf(Device.app().getPackageManager()).removeActivity(navigation);
		// With the navigation app removed, route offers the choice dialog instead of starting
		// anything.
		AlertDialog choice = routeChoice(main);
		// Checking is switched off before each click, because neither the store page nor the
		// Google navigation URI has a handler registered here.
		shadowOf(Device.app()).checkActivities(false);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(main.getString(R.string.tmn_wallet_android_market_url), started().getDataString());

		shadowOf(Device.app()).checkActivities(true);
		choice = routeChoice(main);
		shadowOf(Device.app()).checkActivities(false);
		choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The coordinates are floats widened to double before being joined, so the URI carries the
		// widened digits rather than 38.7077.
		assertEquals("google.navigation:q=" + (double) 38.7077f + "," + (double) -9.1365f, started().getDataString());

		Device.setConnected(false);
		shadowOf(Device.app()).checkActivities(true);
		// With no network, the Google choice opens the unavailable network message instead of
		// starting navigation.
		choice = routeChoice(main);
		choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.idle();
		assertEquals(main.getString(R.string.unavailable_network_generic_message),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		shadowOf(Device.app()).checkActivities(false);
		// The connection is restored so the details step below runs online.
		Device.setConnected(true);

		// The details button goes back to the home fragment and loads page 58 there.
		main.findViewById(R.id.detalhes).performClick();
		Device.idleUntil(() -> Screen.content() instanceof HomeFragment);
		assertEquals("file:///data/data/pt.drabevik.android/files/58.aspx", Screen.loadedPage());
	}
}
