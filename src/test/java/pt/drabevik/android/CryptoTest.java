/*
 * Round-trips a text through Crypto with the app's key, salt and IV. It then checks that
 * decrypting with any other password returns an empty string.
 */
package pt.drabevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.drabevik.android.utils.Crypto;
import pt.drabevik.android.utils.Globals;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

	@Test
	public void decryptGivesBackWhatEncryptHid() {
		String text = "Concerts start at nine with the municipal orchestra playing old songs.";
		String hidden = Crypto.encrypt(text, Globals.AES_BASE_KEY, Globals.AES_SALT_BYTES, Globals.AES_IV_BYTES);
		// A non-empty result that differs from the input shows that encryption changed the text.
		assertNotEquals("", hidden);
		assertNotEquals(text, hidden);
		assertEquals(text, Crypto.decrypt(hidden, Globals.AES_BASE_KEY, Globals.AES_SALT_BYTES, Globals.AES_IV_BYTES));
		// the wrong password gives nothing back
		assertEquals("", Crypto.decrypt(hidden, "another password", Globals.AES_SALT_BYTES, Globals.AES_IV_BYTES));
	}
}
