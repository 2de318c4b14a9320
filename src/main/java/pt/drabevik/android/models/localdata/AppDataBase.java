/*
 * Wraps the private "myPrefs" SharedPreferences file with static helpers that read and write
 * strings. Version and locale values live under keys made of a fixed prefix plus the app_name
 * string, so a getter and its matching setter address the same key. Every version or locale getter
 * falls back to "0" when nothing is stored. A separate pair of keys, "contactID" and "fragment",
 * records an open contact and the fragment that showed it.
 */
package pt.drabevik.android.models.localdata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

import pt.drabevik.android.R;

public abstract class AppDataBase {
	
	private static final String HomeLocalVersion = "HomeLocalVersion";
	private static final String ContactsLocalVersion = "ContactsLocalVersion";
	private static final String PortalLocalVersion = "PortalLocalVersion";
	private static final String Locale = "Locale";

	
	/**
	 * version is the raw key, and the named getters below pass it already suffixed with app_name.
	 * Returns "0" when the key is absent.
	 */
	public static String getLocalVersion(Context context, String version){
		SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		return prefs.getString(version, "0");
	}
	
	/***
	 * Add a value to preferences 
	 * @param key key of a single SharedPreference 
	 * @param value value to store
	 */
	public static void setSharedPreferences(Context context, String key, String value){
		SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString(key, value);
		// commit writes synchronously, so a read straight after this call sees the new value.
		prefsEditor.commit();		
	}
	
	public static SharedPreferences getSharedPreferences(Context context){
		SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		return myPrefs;
	}
	
	public static void setOpenContact(Context context, String contactID, String fragment) {
		SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString("contactID", contactID);
		prefsEditor.putString("fragment", fragment);
		// Both keys are written in one commit, so a reader never sees a new ID paired with an old
		// fragment.
		prefsEditor.commit();		
	}
	
	/**
	 * Only contactID is removed and fragment stays. After this, getOpenContact returns an empty ID
	 * together with the last fragment.
	 */
	public static void removeOpenContact(Context context) {
		SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.remove("contactID");
		prefsEditor.commit();		
	}
	
	/**
	 * Returns a fixed-size two-element list with the ID first and the fragment second. Either
	 * element is "" when its key is missing.
	 */
	public static List<String> getOpenContact(Context context) {
		SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);	
		return Arrays.asList(myPrefs.getString("contactID", ""), myPrefs.getString("fragment", ""));
	}
	
	public static String getHomeLocalVersion(Context context){
		return getLocalVersion(context, HomeLocalVersion+context.getString(R.string.app_name));
	}
	
	public static String getContactsLocalVersion(Context context){
		return getLocalVersion(context, ContactsLocalVersion+context.getString(R.string.app_name));
	}
	
	public static String getRemotePlatformVersion(Context context){
		return getLocalVersion(context, PortalLocalVersion+context.getString(R.string.app_name));
	}
	
	public static String getLocale(Context context){
		return getLocalVersion(context, Locale+context.getString(R.string.app_name));
	}
	
	/**
	 * Writes the same composed key that getHomeLocalVersion reads, for example "HomeLocalVersion"
	 * followed by the app name. The other three setters pair with their getters the same way.
	 */
	public static void setHomeLocalVersion(Context context, String home_version) {
		setSharedPreferences(context, HomeLocalVersion+context.getString(R.string.app_name), home_version);
	}
	
	public static void setContactsLocalVersion(Context context, String contacts_version) {
		setSharedPreferences(context, ContactsLocalVersion+context.getString(R.string.app_name), contacts_version);
	}
	
	public static void setLocale(Context context, String locale) {
		setSharedPreferences(context, Locale+context.getString(R.string.app_name), locale);
	}
	
	public static void setRemotePlatformVersion(Context context, String platform_version) {
		setSharedPreferences(context, PortalLocalVersion+context.getString(R.string.app_name), platform_version);
	}
	

}
