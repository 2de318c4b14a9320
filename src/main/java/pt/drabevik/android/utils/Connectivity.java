/*
 * Answers two network questions. isConnected asks the system ConnectivityManager whether an active
 * network is connected, while isHostReachable makes a real HTTP request to CONNECTIVITY_URL.
 */
package pt.drabevik.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class Connectivity {
	public static final int TIMEOUT_IN_MILISECONDS_FOR_CONNECTIVITY_CHECK = 30000;
	public static final String CONNECTIVITY_URL = "http://portal.example";
	
	public static Boolean isConnected(Context cnt){
		
		ConnectivityManager cm =
		        (ConnectivityManager) cnt.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		
		// getActiveNetworkInfo returns null when no network is active, hence that check before
		// isConnected.
		if (cm != null && cm.getActiveNetworkInfo()!=null && cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Can block for up to 30 s to connect plus 30 s to read, and Android rejects network calls on
	 * the main thread. Returns true only for HTTP 200; any other code, a redirect or any exception
	 * gives false.
	 */
	public static Boolean isHostReachable(Context context){

        Boolean isHostReachable = false;
        try {
            URL url = new URL(Connectivity.CONNECTIVITY_URL);
            HttpURLConnection urlc = (HttpURLConnection)url.openConnection();
            urlc.setRequestProperty("User-Agent", "Test");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(Connectivity.TIMEOUT_IN_MILISECONDS_FOR_CONNECTIVITY_CHECK);
            urlc.setReadTimeout(Connectivity.TIMEOUT_IN_MILISECONDS_FOR_CONNECTIVITY_CHECK);
            urlc.connect();
            isHostReachable = (urlc.getResponseCode() == HttpURLConnection.HTTP_OK);
            urlc.disconnect();

        } catch (Exception e) {
            Log.e("MyPlace", "Host " + Connectivity.CONNECTIVITY_URL + " is unreachable!");
        }

		return isHostReachable;

	}
}
