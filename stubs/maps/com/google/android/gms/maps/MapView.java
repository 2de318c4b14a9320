/*
 * Stand-in for the Google Maps Android API, which no package registry serves: a plain renderer
 * with only the members this app calls. Markers show as rows of text, not on a map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** Holds one GoogleMap, whose markers are the rows of a vertical list. */
public class MapView extends FrameLayout {
	private final GoogleMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
		map = new GoogleMap(rows);
	}

	public GoogleMap getMap() {
		return map;
	}

	/**
	 * Empty in this stub; the real MapView needs these lifecycle calls forwarded to show its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
