/*
 * Stand-in for Google's Maps add-on (com.google.android.maps), which no registry serves:
 * it keeps the map's state for the app and draws no map.
 */
package com.google.android.maps;

public class MapController {

	int zoom;
	GeoPoint center = new GeoPoint(0, 0);

	public void setZoom(int zoomLevel) {
		zoom = zoomLevel;
	}

	/**
	 * Sets the centre at once; the add-on animates the map there.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
	}
}
