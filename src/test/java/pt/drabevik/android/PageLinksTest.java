/*
 * Drives the page web view's link handling by calling its WebViewClient and WebChromeClient
 * methods directly. The outcome is read from Robolectric shadows: the last loaded URL, the next
 * started activity and the latest dialog. It covers local pages, mailto, web links with and
 * without a scheme, the location prompt, load errors, the comment-submitted page, the offline case
 * and contact links. Going offline comes near the end, so every link before it runs online.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.ContactsFragment;
import pt.drabevik.android.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class PageLinksTest {

	/**
	 * Gives the newest dialog's message. It fails with a ClassCastException if that dialog is not
	 * an AlertDialog.
	 */
	private static String dialogMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void linksInAPageOpenPagesContactsMailAndTheBrowser() throws Exception {
		myPlace main = Device.mainScreen();
		WebView web = HomeFragment.getWebview();
		WebViewClient links = Screen.pageLinks();

		// A local file link is loaded in the same web view instead of being handed to another app.
		links.shouldOverrideUrlLoading(web, "file:///data/data/pt.drabevik.android/files/Item1.aspx");
		assertEquals("file:///data/data/pt.drabevik.android/files/Item1.aspx", Screen.loadedPage());

		assertTrue(links.shouldOverrideUrlLoading(web, "mailto:news@portal.example"));
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "news@portal.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		assertTrue(links.shouldOverrideUrlLoading(web, "http://www.example.com/agenda"));
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/agenda", browser.getDataString());
		assertTrue(links.shouldOverrideUrlLoading(web, "www.example.com/agenda"));
		assertEquals("http://www.example.com/agenda", shadowOf(main).getNextStartedActivity().getDataString());

		// A page asking for the location waits for the user's answer, which is not kept.
		List<Object> answers = new ArrayList<>();
		// The callback records origin, allow and retain in that order. The list must stay empty
		// until the dialog's button is pressed.
		shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://www.example.com/",
				(origin, allow, retain) -> answers.addAll(List.of(origin, allow, retain)));
		assertTrue(answers.isEmpty());
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.location_prompt, "http://www.example.com/"), shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle();
		// true grants the location, and false means the grant is not remembered.
		assertEquals(List.of("http://www.example.com/", true, false), answers);

		// A failed load swaps in the bundled error page.
		links.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", "http://portal.example/x");
		assertEquals("file:///android_asset/Error.html", Screen.loadedPage());

		links.onPageFinished(web, "http://portal.example/DefaultMobi.aspx?tabid=58&commentSubmited=true");
		assertEquals(main.getString(R.string.comment_submit_success), dialogMessage());

		Device.setConnected(false);
		// Offline, a web link shows the no-network dialog and starts no activity.
		links.shouldOverrideUrlLoading(web, "http://www.example.com/agenda");
		assertEquals(main.getString(R.string.unavailable_network_content_message), dialogMessage());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		links.shouldOverrideUrlLoading(web, "contact://1");
		Device.idleUntil(() -> Screen.content() instanceof ContactsFragment);
		assertEquals("City Hall", ((TextView) main.findViewById(R.id.tvTit)).getText().toString());
	}
}
