/*
 * Types words into the search field and checks the results list for pages and contacts. It then
 * checks that tapping a result opens a contact or a page, the excerpt cut for a long first word,
 * the empty-results row, and the message when search data is not ready. rows renders each result
 * as title and text with bold spans turned to capitals, so the highlighted match shows up in plain
 * strings.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.ContactsFragment;
import pt.drabevik.android.fragments.HomeFragment;
import pt.drabevik.android.fragments.SearchMenuFragment;
import pt.drabevik.android.models.Article;
import pt.drabevik.android.utils.CachingUtils;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private static ListView search(myPlace main, String word) {
		((EditText) main.findViewById(R.id.searchField)).setText(word);
		// Setting the text alone brings up the results. The wait ends once they fill the content
		// area.
		Device.idleUntil(() -> Screen.content() instanceof SearchMenuFragment);
		return (ListView) Screen.content().getView().findViewById(R.id.lvContacts);
	}

	/** Each row as "title | text", the bold part of the text in capitals. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			CharSequence text = ((TextView) row.findViewById(R.id.TextView02)).getText();
			String shown = text.toString();
			// Each bold span is upper-cased in place. For these plain letters that keeps the
			// string's length, so the offsets of later spans still match. For example, "The city
			// museum" with bold on "museum" becomes "The city MUSEUM".
			if (text instanceof Spanned)
				for (StyleSpan bold : ((Spanned) text).getSpans(0, text.length(), StyleSpan.class))
					if (bold.getStyle() == Typeface.BOLD) {
						int start = ((Spanned) text).getSpanStart(bold), end = ((Spanned) text).getSpanEnd(bold);
						shown = shown.substring(0, start) + shown.substring(start, end).toUpperCase() + shown.substring(end);
					}
			rows.add(((TextView) row.findViewById(R.id.TextView01)).getText() + " | " + shown);
		}
		// Sorted, so the check does not depend on the order the adapter gives.
		rows.sort(null);
		return rows;
	}

	private static int positionOf(ListView list, String title) {
		// Returns the first row whose title matches. The loop has no bound of its own.
		for (int i = 0;; i++)
			if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TextView01)).getText().toString().equals(title))
				return i;
	}

	@Test
	public void theSearchFieldFindsPagesAndContacts() throws Exception {
		myPlace main = Device.mainScreen();

		ListView list = search(main, "museum");
		assertEquals(List.of("City Museum | Lisboa", "Museums | ...The city MUSEUM keeps the history of the town in its...",
				"Visit | ...MUSEUMS, gardens and viewpoints spread over...", "Water Museum | Lisboa"), rows(list));

		Screen.tapRow(list, positionOf(list, "Water Museum"));
		assertTrue(Screen.content() instanceof ContactsFragment);
		assertEquals("Water Museum", ((TextView) main.findViewById(R.id.tvTit)).getText().toString());

		list = search(main, "orchestra");
		assertEquals(List.of("News | ...with the municipal ORCHESTRA playing old songs.FerryA new ferry..."), rows(list));
		Screen.tapRow(list, 0);
		Device.idleUntil(() -> Screen.content() instanceof HomeFragment);
		assertEquals("file:///data/data/pt.drabevik.android/files/58.aspx", Screen.loadedPage());

		// a title match on a text that opens with a long word shows its first 55 characters
		Article links = new Article("9", "http://www.example.org/", "Links", null, "http://www.example.org/agenda/concerts-and-festivals-of-the-season is the list", null);
		// The title "Links" matches the word. The text opens with a 66-character URL, so it is cut
		// after character 55 and "..." is added.
		assertEquals("http://www.example.org/agenda/concerts-and-festivals-of...", links.getExcerpt(main, "links"));

		list = search(main, "zeppelin");
		assertEquals(List.of("No results | Nothing matches your search."), rows(list));

		// With search data marked unparsed, typing shows a toast instead of results.
		CachingUtils.setSearchParsed(false);
		((EditText) main.findViewById(R.id.searchField)).setText("museum");
		assertEquals(main.getString(R.string.search_unavailable_message), ShadowToast.getTextOfLatestToast());
	}
}
