/*
 * Holds helpers that other contact tests share. They read the contact rows from
 * ContactsMenuFragment's data, find its list and wait for a contact's screen. The test checks that
 * each category expands and collapses in place, and that tapping a contact opens it.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.ContactsFragment;
import pt.drabevik.android.fragments.ContactsMenuFragment;
import pt.drabevik.android.models.Contact;

@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

	/** The list's rows: a category as [name], a contact by its title. */
	static List<String> rows() {
		List<String> rows = new ArrayList<>();
		for (Contact row : ContactsMenuFragment.getContacts())
			rows.add(row.id == null ? "[" + row.tit + "]" : row.tit);
		return rows;
	}

	static ListView list() {
		// Looks inside the current content fragment's view, so it works only while a contacts list
		// is on screen.
		return (ListView) Screen.content().getView().findViewById(R.id.lvContacts);
	}

	static String shownContact(myPlace main) {
		// Opening a contact replaces the fragment asynchronously, so the looper runs until
		// ContactsFragment is shown before the title is read.
		Device.idleUntil(() -> Screen.content() instanceof ContactsFragment);
		return ((TextView) main.findViewById(R.id.tvTit)).getText().toString();
	}

	@Test
	public void aContactListShowsItsContactsByCategory() throws Exception {
		myPlace main = Device.mainScreen();
		Screen.chooseSideMenu(main, "Culture");
		assertTrue(Screen.content() instanceof ContactsMenuFragment);
		assertEquals(List.of("[Services]", "[Museums]", "[Outros]"), rows());

		// Tapping a header expands its contacts below it, and tapping it again collapses them.
		Screen.tapRow(list(), 1);
		assertEquals(List.of("[Services]", "[Museums]", "City Museum", "Water Museum", "[Outros]"), rows());
		Screen.tapRow(list(), 1);
		assertEquals(List.of("[Services]", "[Museums]", "[Outros]"), rows());

		// City Hall is in the Services category but not in this list
		Screen.tapRow(list(), 0);
		assertEquals(List.of("[Services]", "Tourist Office", "[Museums]", "[Outros]"), rows());
		// After Services expands, row 1 is the Tourist Office.
		Screen.tapRow(list(), 1);
		assertEquals("Tourist Office", shownContact(main));
	}
}
