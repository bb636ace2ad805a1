/*
 * Runs the app by hand rather than testing it: it points the load URL at a running portal, builds
 * the map screen with location granted, gives it one GPS fix and prints every marker and the map
 * centre. The system properties portal, lat and lng override the defaults.
 * Common.WebserviceUrl_LoadData stays changed for whatever runs next in the same JVM, until
 * TestPortal.start sets it again.
 */
package com.lantalio.halaatometer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.lantalio.halaatometer.object_classes.MyItemizedOverlay;
import com.lantalio.halaatometer.webservicecalls.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its host, against the portal at -Dportal (default
 * http://127.0.0.1:8080/api.php), gives it one GPS fix at -Dlat/-Dlng and prints what the map
 * then holds. Left out of the default test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Common.WebserviceUrl_LoadData = System.getProperty("portal", "http://127.0.0.1:8080/api.php") + "?action=getLoadData";
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(System.getProperty("lat", "24.8600")));
		fix.setLongitude(Double.parseDouble(System.getProperty("lng", "67.0100")));
		// The defaults 24.86 and 67.01 give a fix at 24860000,67010000 in the map's millionths.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// A portal that does not answer within five seconds fails the run here.
		TestPortal.waitFor(() -> !activity.progress.isShowing());

		for (Overlay overlay : activity.mapOverlays) {
			// Only MyItemizedOverlay holds markers; the location overlay is skipped.
			if (overlay instanceof MyItemizedOverlay) {
				MyItemizedOverlay markers = (MyItemizedOverlay) overlay;
				for (int i = 0; i < markers.size(); i++) {
					OverlayItem item = markers.getItem(i);
					// getMarker(0) must be a drawable made from a resource, since its resource
					// entry name is printed; line breaks in the snippet print as " / ".
					System.out.println("Marker at " + item.getPoint() + ", "
							+ app.getResources().getResourceEntryName(shadowOf(item.getMarker(0)).getCreatedFromResId())
							+ ", title " + item.getTitle() + ", snippet " + item.getSnippet().replace("\n", " / "));
				}
			}
		}
		System.out.println("Map centre: " + activity.mapView.getMapCenter());
	}
}
