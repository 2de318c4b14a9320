/*
 * Stand-in for the Google Maps Android API, which no package registry serves: a plain renderer
 * with only the members this app calls. Markers show as rows of text, not on a map.
 */
package com.google.android.gms.maps.model;

import java.util.Objects;

/**
 * There is no tilt or bearing here, and a null target is accepted, which the real class rejects.
 */
public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CameraPosition && Objects.equals(((CameraPosition) o).target, target)
				&& ((CameraPosition) o).zoom == zoom;
	}

	@Override
	public int hashCode() {
		return Objects.hash(target, zoom);
	}

	public static class Builder {
		private LatLng target;
		private float zoom;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(target, zoom);
		}
	}
}
