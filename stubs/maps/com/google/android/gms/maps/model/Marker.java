/*
 * Stand-in for the Google Maps Android API, which no package registry serves: a plain renderer
 * with only the members this app calls. Markers show as rows of text, not on a map.
 */
package com.google.android.gms.maps.model;

public class Marker {
	final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}
}
