package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.utils.CachingUtils;
import pt.drabevik.android.utils.DatabaseHandler;
import pt.drabevik.android.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class NewerContentTest {

	/** The portal publishes version 2, with new text on the news page. */
	static void publishNewerContent(Path site) throws Exception {
		Path home = site.resolve("xml/home.xml");
		Files.writeString(home, Files.readString(home).replace("<root v=\"1\">", "<root v=\"2\">"));
		Path news = site.resolve("pages/58.html");
		Files.writeString(news, Files.readString(news).replace("The summer festival opens", "The winter market opens"));
	}

	static void assertUpdated(myPlace main) throws Exception {
		Device.idleUntil(() -> ShadowToast.showedToast(main.getString(R.string.content_updating_success)));
		assertTrue(ShadowToast.showedToast(main.getString(R.string.content_updating_in_background)));
		assertTrue(Files.readString(main.getFileStreamPath("58.aspx").toPath()).contains("The winter market opens"));
		assertTrue(new DatabaseHandler(main).getAllContents().get("58").getText().contains("The winter market opens"));
		assertTrue(CachingUtils.isSearchParsed());
	}

	@Test
	public void aLaterStartOnlineTakesTheNewerContentInTheBackground() throws Exception {
		Device.firstRun();
		publishNewerContent(Device.portalSite());

		myPlace main = Device.launch();
		assertUpdated(main);

		// two calls while the portal is slow run one update
		Path home = Device.portalSite().resolve("xml/home.xml");
		// Moves to version 3, so the next update has something new to fetch.
		Files.writeString(home, Files.readString(home).replace("<root v=\"2\">", "<root v=\"3\">"));
		ShadowToast.reset();
		// The second updateContents call comes while the first is held on the home feed. The sleep
		// gives both calls time to reach the portal before release.
		Device.portal().hold("/xml/home.xml");
		Utils.updateContents(main, main);
		Utils.updateContents(main, main);
		Thread.sleep(500);
		Device.portal().release();
		Device.idleUntil(() -> ShadowToast.showedToast(main.getString(R.string.content_updating_success)) && !CachingUtils.isUpdating());
		// Two toasts, the in-background notice and the success message, are what one update shows.
		// Two separate updates would show four.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
