/*
 * Robolectric tests of the map screen, run against TestPortal with fine location granted before
 * the activity is built. launch waits until the progress dialog closes, so every test starts after
 * the first load has ended. The tests cover GPS listening across pause, centring on the first fix,
 * the posted key, dialogs during overlapping loads, a failed load, the marker overlay rebuilt on
 * each resume, marker taps and the three buttons.
 */
package com.lantalio.halaatometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.lantalio.halaatometer.object_classes.MyItemizedOverlay;
import com.lantalio.halaatometer.webservicecalls.Common;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	String portal;
	ActivityController<MainActivity> controller;
	MainActivity activity;
	ShadowLocationManager locations;

	@Before
	public void launch() throws Exception {
		portal = TestPortal.start();
		// Granted before setup, since the first test expects a GPS listener as soon as the
		// activity is resumed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// waitFor idles the main looper until the dialog is gone, which marks the end of the first
		// load.
		TestPortal.waitFor(() -> !activity.progress.isShowing());
	}

	MyItemizedOverlay lastMarkers() {
		// The marker overlay is expected last; a reload replaces it in place, so the overlay count
		// stays the same.
		return (MyItemizedOverlay) activity.mapOverlays.get(activity.mapOverlays.size() - 1);
	}

	@Test
	public void mapScreenZoomsAndListensForLocationOnlyWhileResumed() {
		assertNotNull(activity.findViewById(R.id.ibContributer));
		assertNotNull(activity.findViewById(R.id.ibLantalio));
		assertNotNull(activity.findViewById(R.id.ibLike));
		assertEquals(16, activity.mapView.getZoomLevel());
		assertTrue(activity.mapOverlays.contains(activity.myLocation));
		assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(activity.myLocation));

		controller.pause();
		assertFalse(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(activity.myLocation));
	}

	@Test
	public void firstFixCentresTheMapOnTheUser() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(24.5);
		fix.setLongitude(67.25);
		locations.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		// 24.5 and 67.25 degrees become 24500000 and 67250000 because MyLocationOverlay multiplies
		// by 1e6 and truncates to int.
		assertEquals(new GeoPoint(24500000, 67250000), activity.mapView.getMapCenter());
	}

	@Test
	public void resumeLoadsThePortalDataWithTheApiKey() throws Exception {
		// sentForm is the raw body TestPortal recorded for the last request, here a single field.
		assertEquals("key=" + activity.getString(R.string.api_key), TestPortal.sentForm);
		assertEquals(0, activity.jsonOutput.markersArray.length());
		assertEquals(3, activity.jsonOutput.contributersArray.length());
		assertFalse(activity.progress.isShowing());
	}

	@Test
	public void aLoadStillRunningAtAPauseOrDestroyLeavesNoDialogShowing() throws Exception {
		// While the lock is held, the portal handler blocks, so the load started by each resume is
		// still unfinished at the next pause.
		TestPortal.hold.lock();
		controller.pause().resume();
		// Kept because the next resume replaces activity.progress with a new dialog.
		ProgressDialog first = activity.progress;
		controller.pause().resume();
		TestPortal.hold.unlock();
		TestPortal.waitFor(() -> !first.isShowing() && !activity.progress.isShowing());

		TestPortal.hold.lock();
		controller.pause().resume().pause().stop().destroy();
		TestPortal.hold.unlock();
		// Checked right after the release with no wait, so the dialog must already have been
		// closed by the pause or destroy.
		assertFalse(activity.progress.isShowing());
	}

	@Test
	public void aFailedLoadIsLoggedAndEndsTheDialog() throws Exception {
		// With action=none the portal answers 404, which surfaces as FileNotFoundException;
		// JSONParser logs it and returns an empty object, so the overlay at index 1 stays empty.
		// The URL is static, and TestPortal.start in the next launch sets it back.
		Common.WebserviceUrl_LoadData = portal + "/api.php?action=none";
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestPortal.waitFor(() -> !offline.progress.isShowing());
		assertEquals(0, ((MyItemizedOverlay) offline.mapOverlays.get(1)).size());
		// Common.ShowError logs under the exception's class name, so exactly one entry is
		// expected.
		assertEquals(1, ShadowLog.getLogsForTag("java.io.FileNotFoundException").size());
	}

	@Test
	public void eachLoadReplacesTheOverlayWithAMarkerPerPost() throws Exception {
		MyItemizedOverlay markers = lastMarkers();
		assertEquals(3, markers.size());
		OverlayItem first = markers.getItem(0);
		// The post's coordinates in millionths of a degree: 24860700 is 24.8607.
		assertEquals(new GeoPoint(24860700, 67002500), first.getPoint());
		// The portal replaces {host} in posts.json with the host and port the request came to, so
		// titles point at this run's port.
		assertEquals(portal + "/pic1.png", first.getTitle());
		assertEquals("Road blocked near Tower\n12 minutes ago", first.getSnippet());
		assertEquals(R.drawable.red, shadowOf(first.getMarker(0)).getCreatedFromResId());
		assertEquals(R.drawable.green_marker, shadowOf(markers.getItem(1).getMarker(0)).getCreatedFromResId());

		int overlays = activity.mapOverlays.size();
		// A pause and resume reloads; an unchanged overlay count with a different last overlay
		// shows that the old markers were replaced rather than another overlay added.
		controller.pause().resume();
		TestPortal.waitFor(() -> !activity.progress.isShowing());
		assertEquals(overlays, activity.mapOverlays.size());
		assertTrue(lastMarkers() != markers);
		assertEquals(3, lastMarkers().size());
	}

	@Test
	public void tappingAMarkerShowsItsDetailAndPicture() throws Exception {
		OverlayItem item = lastMarkers().getItem(1);
		// The map ItemizedOverlay used here picks an item only at exactly its point, so the item's
		// own point hits item 1.
		assertTrue(lastMarkers().onTap(item.getPoint(), activity.mapView));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(item.getSnippet(), shadowOf(dialog).getMessage());
		ImageView picture = (ImageView) shadowOf(dialog).getView();
		// The picture is loaded on BitmapManager's pool and posted back, hence the wait.
		TestPortal.waitFor(() -> picture.getDrawable() != null);
	}

	@Test
	public void contributersButtonHandsOnTheLoadedContributors() throws Exception {
		activity.findViewById(R.id.ibContributer).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContributerActivity.class.getName(), started.getComponent().getClassName());
		// The extra is parsed and printed again so that the comparison does not depend on how the
		// string was formatted.
		assertEquals(activity.jsonOutput.contributersArray.toString(),
				new JSONArray(started.getStringExtra("Contributers")).toString());
	}

	@Test
	public void lantalioAndLikeButtonsOpenTheirPages() {
		activity.findViewById(R.id.ibLantalio).performClick();
		Intent site = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.company.example", site.getDataString());

		activity.findViewById(R.id.ibLike).performClick();
		assertEquals("http://www.facebook.com/example-page", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
