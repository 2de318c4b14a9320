/*
 * Edits the served contacts.xml before a first run so that it has no list elements, no categories
 * and empty lista values. It then checks that the side menu shows a single Contacts entry and that
 * it lists every contact flatly in file order.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.drabevik.android.activities.myPlace;
import pt.drabevik.android.fragments.ContactsMenuFragment;

@RunWith(RobolectricTestRunner.class)
public class ContactsWithoutListsTest {

	/** A portal whose contacts.xml has no lists and no categories. */
	@Test
	public void withoutListsContactsShowsEveryContact() throws Exception {
		Device.start(true);
		Path contacts = Device.portalSite().resolve("xml/contacts.xml");
		// Three edits run in order. They drop every categoria attribute, empty every lista
		// attribute, and delete whole tab-indented self-closing list lines.
		String xml = Files.readString(contacts).replaceAll(" categoria=\"[^\"]*\"", "").replaceAll(" lista=\"[^\"]*\"", " lista=\"\"")
				.replaceAll("\t<list [^>]*/>\n", "");
		Files.writeString(contacts, xml);
		// The file is edited before launch so that the first run downloads the edited version.
		myPlace main = Device.updated(Device.launch());

		assertEquals(List.of("Contents", "Location", "Contacts", "QR code"), Screen.sideMenuTitles(main));
		Screen.chooseSideMenu(main, "Contacts");
		assertTrue(Screen.content() instanceof ContactsMenuFragment);
		// Without categories there are no header rows, so row 2 is City Museum.
		assertEquals(List.of("City Hall", "Tourist Office", "City Museum", "Water Museum", "Lost and Found"), ContactListTest.rows());
		Screen.tapRow(ContactListTest.list(), 2);
		assertEquals("City Museum", ContactListTest.shownContact(main));
	}
}
