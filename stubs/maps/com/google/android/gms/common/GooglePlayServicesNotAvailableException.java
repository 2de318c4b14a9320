/*
 * Stand-in for the Google Maps Android API, which no package registry serves: a plain renderer
 * with only the members this app calls. Markers show as rows of text, not on a map.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
	public GooglePlayServicesNotAvailableException(String message) {
		super(message);
	}
}
