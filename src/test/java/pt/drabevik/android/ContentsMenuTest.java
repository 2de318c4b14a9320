/*
 * Opens the context button's popup and checks its rows, with nested items shown by indentation.
 * Tapping an item that has children expands or collapses them and loads its page. Tapping a leaf
 * loads its page and closes the popup.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.models.ContextMenuItem;
import pt.drabevik.android.utils.ContextMenuUtils;

@RunWith(RobolectricTestRunner.class)
public class ContentsMenuTest {

	/** The popup's rows: each title indented by its level. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Titles come from ContextMenuUtils's data rather than from the row views, so this
			// relies on adapter positions matching that list one for one.
			ContextMenuItem item = ContextMenuUtils.getContextMenu_data(null).get(i);
			// A level 1 item such as Museums becomes "-Museums".
			rows.add("-".repeat(item.getNestedLevel()) + item.getTitle());
		}
		return rows;
	}

	private static ListView open(myPlace main) {
		main.findViewById(R.id.context_button).performClick();
		Device.idle();
		assertTrue(myPlace.getPw().isShowing());
		return (ListView) myPlace.getPw().getContentView().findViewById(R.id.context_list);
	}

	@Test
	public void theContextButtonShowsTheMenuWhoseItemsOpenTheirPages() throws Exception {
		myPlace main = Device.mainScreen();

		ListView list = open(main);
		assertEquals(List.of("Home", "News", "Visit", "Tourism board"), rows(list));

		// Visit has children, so tapping it expands Museums and Parks and loads page 59.
		Screen.tapRow(list, 2);
		assertEquals(List.of("Home", "News", "Visit", "-Museums", "-Parks", "Tourism board"), rows(list));
		assertEquals("file:///data/data/pt.drabevik.android/files/59.aspx", Screen.loadedPage());

		list = open(main);
		// A second tap on Visit collapses its children again.
		Screen.tapRow(list, 2);
		assertEquals(List.of("Home", "News", "Visit", "Tourism board"), rows(list));

		list = open(main);
		// News has no children, so it loads page 58 and closes the popup.
		Screen.tapRow(list, 1);
		assertEquals("file:///data/data/pt.drabevik.android/files/58.aspx", Screen.loadedPage());
		assertFalse(myPlace.getPw().isShowing());
	}
}
