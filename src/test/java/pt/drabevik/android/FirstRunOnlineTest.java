/*
 * Checks a first online run from the splash to the main screen. The main screen first shows the
 * live home page and the three-step coaching overlay, then opens the sliding menu. Once the
 * background update ends, every page is cached in the database. A second test calls the caching
 * parsers directly on small inputs.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.w3c.dom.Document;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.drabevik.android.activities.SplashActivity;
import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.HomeFragment;
import pt.drabevik.android.models.Article;
import pt.drabevik.android.models.MenuItem;
import pt.drabevik.android.utils.CachingUtils;
import pt.drabevik.android.utils.DatabaseHandler;
import pt.drabevik.android.utils.FileParsers;
import pt.drabevik.android.utils.PathUtils;
import pt.drabevik.android.utils.Utils;
import pt.drabevik.android.utils.XmlUtils;

@RunWith(RobolectricTestRunner.class)
public class FirstRunOnlineTest {

	@Test
	public void firstRunDownloadsTheContentsAndOpensTheMainScreenUnderTheCoaching() throws Exception {
		Device.start(true);
		// The home page is first cached by the background update: it waits here until the main
		// screen is up.
		Device.portal().hold("/DefaultMobi.aspx?tabid=57");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		myPlace main = Device.next(myPlace.class);
		// The splash reaches full progress before it hands over.
		assertEquals(100, ((ProgressBar) splash.findViewById(R.id.pb_splash)).getProgress());

		assertEquals(Arrays.asList("Contents", "Location", "Services", "Culture", "QR code"), Screen.sideMenuTitles(main));
		// Not cached yet: the home page comes from the portal.
		assertEquals("http://portal.example/DefaultMobi.aspx?tabid=57", shadowOf(HomeFragment.getWebview()).getLastLoadedUrl());

		ImageView overlay = main.findViewById(R.id.overlayImage);
		Button next = main.findViewById(R.id.nextbutton);
		// Each next click moves to the following coaching image. After the third, the button is
		// removed and the sliding layout shows.
		int[] images = { R.drawable.mainmenu_pt, R.drawable.mainmenu2_pt, R.drawable.mainmenu3_pt };
		for (int image : images) {
			assertEquals(image, shadowOf(overlay.getDrawable()).getCreatedFromResId());
			next.performClick();
		}
		assertNull(main.findViewById(R.id.nextbutton));
		assertTrue(main.findViewById(R.id.animation_layout).isShown());

		// Releasing the held home page request lets the background update finish.
		Device.portal().release();
		Device.idleUntil(() -> !Utils.isFirstRun(main) && !CachingUtils.isUpdating());
		// The first run's update does not show the success toast.
		assertFalse(ShadowToast.showedToast(main.getString(R.string.content_updating_success)));
		HashMap<String, Article> table = new DatabaseHandler(main).getAllContents();
		// The keys are strings, so the TreeSet sorts them as text: "5" comes before "57" because
		// it is a prefix of it.
		assertEquals("[1, 2, 3, 4, 5, 57, 58, 59, 60, 61]", new java.util.TreeSet<>(table.keySet()).toString());
		assertTrue(table.get("58").getText().contains("Concerts start at nine"));
		assertEquals("Lost and Found", table.get("5").getTitle());
	}

	@Test
	public void cachingRewritesEveryLinkScriptAndImageOfAPageOnce() throws Exception {
		// No portal is served and the network is off, so each parser is called directly on literal
		// input.
		Device.setConnected(false);
		Application app = Device.app();
		StringBuilder links = new StringBuilder();
		// Twelve links make ids 1 and 12 share a prefix. The checks require that no ItemID query
		// remains and that link 12 becomes files/Item12.aspx.
		for (int i = 1; i <= 12; i++)
			links.append("<a id=\"dnn_ctr_titleLink_" + i + "\" href=\"/DefaultMobi.aspx?tabid=58&amp;mid=420&amp;ItemID=" + i + "&amp;language=pt\">" + i + "</a>\n");
		String cached = FileParsers.parseDetails(app, links.toString(), "58.aspx");
		assertFalse(cached.contains("ItemID"));
		assertTrue(cached.contains("files/Item12.aspx"));

		// Script tags whose src points at an .axd resource are removed, while other markup and
		// inline scripts stay.
		assertEquals("<p>keep</p><script>var keep = 1;</script>", FileParsers.stripAxd("<script src=\"/WebResource.axd?d=1\"></script>"
				+ "<p>keep</p><script src=\"/ScriptResource.axd?d=2\"></script><script>var keep = 1;</script>"));

		// A relative image src is rewritten to the app's local files URL.
		String page = FileParsers.parseImages(app, "<div><p><img src=\"festival.png\"></p></div>", "http://portal.example/DefaultMobi.aspx?tabid=58");
		assertTrue(page.contains("<img src=\"file:///data/data/pt.drabevik.android/files/festival.png\">"));

		// A URL without a tabid gives an empty id.
		assertEquals("", PathUtils.getTabId("http://portal.example/Portals/0/"));

		// The document has no logo element, and parseColor returns white for it.
		Document home = XmlUtils.parseXMLDocument(new ByteArrayInputStream(("<root><homepage id=\"57\" title=\"Home\" "
				+ "href=\"http://www.example.net\" external=\"true\"/><menu/></root>").getBytes()));
		assertEquals(Color.WHITE, XmlUtils.parseColor(home, "logo", "bgClr"));
		CachingUtils.setHomepageItem(MenuItem.parseHomepageItem(home));
		CachingUtils.setMenuItems(MenuItem.parseMenuItems(home));
		// The homepage and menu are set first, and then an external homepage's host makes any URL
		// under it external.
		CachingUtils.parseExternal(app);
		assertTrue(CachingUtils.isExternal("http://www.example.net/agenda"));
	}
}
