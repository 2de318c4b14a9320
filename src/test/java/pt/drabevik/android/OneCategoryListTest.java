/*
 * Checks that a side-menu list holding a single category skips the category screen and opens its
 * first contact directly.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.drabevik.android.activities.myPlace;

@RunWith(RobolectricTestRunner.class)
public class OneCategoryListTest {

	@Test
	public void aListWithOneCategoryOpensItsFirstContact() throws Exception {
		Device.start(true);
		// the uncategorised contact joins the Culture list only: Services holds one category
		Path contacts = Device.portalSite().resolve("xml/contacts.xml");
		// Lost and Found had an empty lista; giving it Culture leaves Services with one category.
		Files.writeString(contacts, Files.readString(contacts).replace("tit=\"Lost and Found\" lista=\"\"", "tit=\"Lost and Found\" lista=\"Culture\""));
		myPlace main = Device.updated(Device.launch());

		Screen.chooseSideMenu(main, "Services");
		// City Hall is that single category's first contact.
		assertEquals("City Hall", ContactListTest.shownContact(main));
	}
}
