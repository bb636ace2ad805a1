/*
 * Robolectric tests of Common and BitmapManager: the GPS check with the provider on and off, the
 * log level and tag each message helper uses, and picture loading, both with scaling and with a
 * view that is reused for another URL while a download is still pending.
 */
package com.lantalio.halaatometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import com.lantalio.halaatometer.webservicecalls.BitmapManager;
import com.lantalio.halaatometer.webservicecalls.Common;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebserviceCallsTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void gpsCheckOpensTheLocationSettingsWhenGpsIsOff() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With GPS on, the check returns true and starts nothing.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(new Common().isGPSenabled(screen));
		assertNull(shadowOf(screen).getNextStartedActivity());

		// With GPS off, it returns false and starts the location-settings screen from the given
		// activity.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(new Common().isGPSenabled(screen));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void messagesAreLoggedAndErrorsUnderTheExceptionsClassName() {
		Common.ShowWarning("Halaat", "slow");
		Common.ShowInformation("Halaat", "loaded");
		Common.ShowError(new FileNotFoundException("gone"));

		// Entries under one tag keep call order: the warning first, then the information; the
		// error goes under the exception's class name instead.
		assertEquals(Log.WARN, ShadowLog.getLogsForTag("Halaat").get(0).type);
		assertEquals(Log.INFO, ShadowLog.getLogsForTag("Halaat").get(1).type);
		assertEquals("gone", ShadowLog.getLogsForTag("java.io.FileNotFoundException").get(0).msg);
	}

	@Test
	public void picturesAreScaledAndARecycledViewKeepsItsLatestPicture() throws Exception {
		String portal = TestPortal.start();
		ImageView view = new ImageView(app);
		// The query strings make separate cache keys for the same files, because BitmapManager
		// caches by the whole URL; ?small is asked at 10x20.
		BitmapManager.INSTANCE.loadBitmap(portal + "/pic1.png?small", view, 10, 20);
		TestPortal.waitFor(() -> view.getDrawable() != null);
		assertEquals(10, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		assertEquals(20, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());

		// The row is recycled: the first picture is still downloading when the cached one is set.
		BitmapManager.INSTANCE.loadBitmap(portal + "/pic2.png?recycled", view, 0, 0);
		// view first asks for the uncached pic2, which starts a download, then for pic1?small, a
		// cache hit that sets the 10x20 picture at once and becomes view's current URL; when pic2
		// arrives, its post finds that view wants pic1?small and leaves view alone.
		BitmapManager.INSTANCE.loadBitmap(portal + "/pic1.png?small", view, 10, 20);
		ImageView other = new ImageView(app);
		BitmapManager.INSTANCE.loadBitmap(portal + "/pic2.png?recycled", other, 0, 0);
		TestPortal.waitFor(() -> other.getDrawable() != null);
		// Gives view's pic2 download time to finish and post, so the last check sees that it was
		// skipped.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// pic2 was asked at 0,0, so it keeps its own width of 40.
		assertEquals(40, ((BitmapDrawable) other.getDrawable()).getBitmap().getWidth());
		assertEquals(10, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}
}
