/*
 * Stand-in for the Google Maps Android API, which no package registry serves: a plain renderer
 * with only the members this app calls. Markers show as rows of text, not on a map.
 */
package com.google.android.gms.maps.model;

/** A marker added to the map: what its info window's click hands back. */
public class Marker {
}
