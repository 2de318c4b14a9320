/*
 * Stand-in for the Google Maps Android API, which no package registry serves: a plain renderer
 * with only the members this app calls. Markers show as rows of text, not on a map.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

/**
 * Its initialize never throws, unlike the real one when Play services are missing.
 */
public class MapsInitializer {
	/** Nothing to set up for the stand-in. */
	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}
