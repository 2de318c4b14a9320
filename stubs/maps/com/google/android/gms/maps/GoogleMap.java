/*
 * Stand-in for the Google Maps Android API, which no package registry serves: a plain renderer
 * with only the members this app calls. Markers show as rows of text, not on a map.
 */
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final LinearLayout rows;
	private CameraPosition cameraPosition;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMyLocationChangeListener myLocationChangeListener;
	private boolean myLocationEnabled;

	GoogleMap(LinearLayout rows) {
		this.rows = rows;
	}

	/** Adds a row showing the marker's title and snippet; a click on it is a click on its info window. */
	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker();
		TextView row = new TextView(rows.getContext());
		row.setText(options.getTitle() == null ? "" : options.getTitle() + "\n" + options.getSnippet());
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (infoWindowClickListener != null)
					infoWindowClickListener.onInfoWindowClick(marker);
			}
		});
		rows.addView(row);
		return marker;
	}

	/**
	 * Jumps at once and calls onFinish before returning, ignoring durationMs. The library animates
	 * over that time and finishes later.
	 */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		cameraPosition = update.position;
		if (callback != null)
			callback.onFinish();
	}

	/**
	 * Null until animateCamera runs; the library always gives a position.
	 */
	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationChangeListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}
}
