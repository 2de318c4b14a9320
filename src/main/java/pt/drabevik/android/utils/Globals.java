/*
 * Holds app-wide constants: the logging tag, path prefixes and extensions, fragment keys, locale
 * codes, the preferences name, timing values and cipher settings. Only the salt is computed, in a
 * static initializer that runs when the class is first accessed.
 */
package pt.drabevik.android.utils;

public abstract class Globals {

    public static final String LOGGING_TAG = "MyPlace";

    public static final String FILE_PATH_PREFIX = "file://";
    public static final String HTTP_PATH_PREFIX = "http";
    public static final String ASPX_FILE_EXTENSION = ".aspx";
    public static final String PNG_FILE_EXTENSION = ".png";

    /**
     * These are fragment keys: FragmentTransactionUtils.place matches "contact" literally and
     * tests for "search" by containment.
     */
    public static final String SEARCH_FRAGMENT = "search";
    public static final String CONTACT_FRAGMENT = "contact";
    public static final String MY_MAP_FRAGMENT = "mymap";

    public final static String LOCALE_LANGUAGE_DE = "de";
    public final static String LOCALE_LANGUAGE_PT = "pt";
    public final static String LOCALE_LANGUAGE_EN = "en";
    public final static String LOCALE_COUNTRY_DE = "DE";
    public final static String LOCALE_COUNTRY_PT = "PT";
    public final static String LOCALE_COUNTRY_US = "US";
    public final static String APP_PREFERENCES = "myPrefs";


    public final static int DURATION = 1300;
    public final static int ANIMATION_TIME = 300;

    //cryptography
    public static final String AES_BASE_KEY = "YOUR_AES_BASE_KEY";

    public static final String AES_CIPHER_MODE_PADDING = "AES/CBC/PKCS7Padding";
    public static final String AES_KEY_GENERATION_ALGORITHM = "PBEWITHSHAANDTWOFISH-CBC";

    public static final int AES_HASH_ITERATIONS = 10000;
    public static final int AES_KEY_LENGTH = 256;   // supply AES_KEY_LENGTH, some valid values are (128, 192, 256).
    /**
     * These arrays are not final, so any class can change their contents. The static block below
     * fills the salt.
     */
    public static byte[] AES_SALT_BYTES                  = new byte[16];
    public static byte[] AES_IV_BYTES                    = new byte[] { 10, 1, 11, 5, 4, 15, 7, 9, 23, 3, 1, 6, 8, 12, 13, 91 };
    public static String LOCALE_OBJECT_STORAGE_FILE = "currentLocale.data";

    static {
        // Each salt byte is set to its own index, 0 through 15.
        for(int saltByte = 0; saltByte < AES_SALT_BYTES.length; saltByte++) {
            AES_SALT_BYTES[saltByte] = (byte)saltByte;
        }
    }

}
