/*
 * Stand-in for the Google Maps Android API, which no package registry serves: a plain renderer
 * with only the members this app calls. Markers show as rows of text, not on a map.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
	/**
	 * Works without MapsInitializer here, unlike the real factory, which needs it called first.
	 */
	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor(image);
	}
}
