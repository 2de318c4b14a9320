/*
 * Checks sharing a page through installed apps. The share link opens a dialog listing the apps
 * that take ACTION_SEND, and each choice starts an intent shaped for that app. install registers a
 * fake app with Robolectric's package manager. share follows the link, checks the dialog's labels,
 * taps the wanted one and returns the next started intent. The mail app gets a subject, the
 * excerpt with a portal link and an image; the others get shorter texts. The Facebook choice goes
 * through FacebookShareActivity. The last steps cover search data not being ready and being
 * offline.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import pt.drabevik.android.activities.FacebookShareActivity;
import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.HomeFragment;
import pt.drabevik.android.ui.ShareDialogFragment;
import pt.drabevik.android.utils.CachingUtils;
import pt.drabevik.android.utils.FragmentTransactionUtils;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * A share link for page 58. The same string is the dialog fragment's tag, which share looks
	 * up.
	 */
	private static final String SHARE = "file:///DefaultMobi.aspx?tabid=58&Share=Post";

	/** Installs an app that takes ACTION_SEND of any type. */
	private static void install(String packageName, String activity, String label) {
		ActivityInfo info = new ActivityInfo();
		info.packageName = packageName;
		info.name = activity;
		info.nonLocalizedLabel = label;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		ShadowPackageManager packages = shadowOf(Device.app().getPackageManager());
		packages.addOrUpdateActivity(info);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		// addDataType declares a checked exception, so a bad type is rethrown as a test failure.
		try {
			send.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		packages.addIntentFilterForActivity(new ComponentName(packageName, activity), send);
	}

	/** Taps the share link, then the app with this label in the dialog; returns what was started. */
	private static Intent share(myPlace main, String label) {
		Screen.pageLinks().shouldOverrideUrlLoading(HomeFragment.getWebview(), SHARE);
		Device.idleUntil(() -> FragmentTransactionUtils.getFragmentManager().findFragmentByTag(SHARE) != null);
		DialogFragment dialog = (DialogFragment) FragmentTransactionUtils.getFragmentManager().findFragmentByTag(SHARE);
		ListView list = dialog.getDialog().findViewById(R.id.shareList);
		List<String> labels = new ArrayList<>();
		// Labels are kept in adapter order so that indexOf below gives the row to tap. A sorted
		// copy is compared instead, so the check ignores that order.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			labels.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitle)).getText().toString());
		List<String> sorted = new ArrayList<>(labels);
		sorted.sort(null);
		assertEquals(List.of("Facebook", "Gmail", "Google+", "Twitter"), sorted);
		Screen.tapRow(list, labels.indexOf(label));
		Intent[] started = new Intent[1];
		// The one-slot array lets the lambda keep the intent it found, since a lambda can only
		// read effectively final locals.
		Device.idleUntil(() -> (started[0] = shadowOf(Device.app()).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void aPageIsSharedThroughTheInstalledApps() throws Exception {
		myPlace main = Device.mainScreen();
		install("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail", "Gmail");
		install("com.twitter.android", "com.twitter.composer.ComposerActivity", "Twitter");
		install("com.google.android.apps.plus", "com.google.android.apps.plus.ShareActivity", "Google+");
		install("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler", "Facebook");
		// Section headings run straight into the text, as in "night.Programme", and the excerpt
		// ends with an ellipsis. The mail text adds the portal link after a blank line.
		String excerpt = "The summer festival opens on the main square this week, with music every night.ProgrammeConcerts start at nine with the"
				+ " municipal orchestra playing old songs.FerryA new ferry links both river banks every twenty minutes from dawn....";

		Intent mail = share(main, "Gmail");
		assertEquals("com.google.android.gm", mail.getPackage());
		assertEquals("News", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(excerpt + "\n\nGet to know more at http://portal.example/", mail.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(image.getPath().endsWith("/.Portal/News.png"));

		Intent twitter = share(main, "Twitter");
		assertEquals("News #Portal", twitter.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(twitter.getParcelableExtra(Intent.EXTRA_STREAM));

		assertEquals("News\n\n" + excerpt, share(main, "Google+").getStringExtra(Intent.EXTRA_TEXT));

		Intent facebook = share(main, "Facebook");
		assertEquals(FacebookShareActivity.class.getName(), facebook.getComponent().getClassName());
		// Building the hand-over activity runs its setup. That setup must start the Facebook app
		// with the title and link but no excerpt, show the success toast and finish.
		FacebookShareActivity handOver = Robolectric.buildActivity(FacebookShareActivity.class, facebook).setup().get();
		Intent toFacebook = shadowOf(Device.app()).getNextStartedActivity();
		assertEquals("com.facebook.katana", toFacebook.getPackage());
		assertEquals("News\n\nGet to know more at http://portal.example/", toFacebook.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(main.getString(R.string.facebook_share_success), ShadowToast.getTextOfLatestToast());
		assertTrue(handOver.isFinishing());

		// With search data marked unparsed, the share link shows the share-unavailable dialog.
		CachingUtils.setSearchParsed(false);
		WebView web = HomeFragment.getWebview();
		WebViewClient links = Screen.pageLinks();
		links.shouldOverrideUrlLoading(web, SHARE);
		assertEquals(main.getString(R.string.share_unavailable), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		// Offline, the same link shows the no-network dialog.
		Device.setConnected(false);
		links.shouldOverrideUrlLoading(web, SHARE);
		assertEquals(main.getString(R.string.unavailable_network_content_message), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}
}
