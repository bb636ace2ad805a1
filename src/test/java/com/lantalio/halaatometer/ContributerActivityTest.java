/*
 * Robolectric tests for the contributors list screen. They use the contributors array served by
 * TestPortal, changed so that its third element lacks userName and a copy of the first is
 * appended. The tests check that rows stop at the element with the missing key, that a row shows
 * its detail, time and picture, and that tapping a row opens a page and finishes the screen.
 */
package com.lantalio.halaatometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalio.halaatometer.webservicecalls.Common;
import com.lantalio.halaatometer.webservicecalls.JSONParser;

import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContributerActivityTest {

	ContributerActivity activity;
	ListView list;

	@Before
	public void openWithTheLoadedContributorsAndOneBrokenElement() throws Exception {
		TestPortal.start();
		// The portal answers load data only when the form has a non-empty key field.
		List<NameValuePair> key = Collections.<NameValuePair>singletonList(new BasicNameValuePair("key", "test"));
		JSONArray contributers = new JSONParser().getJSONFromUrlPost(Common.WebserviceUrl_LoadData, key)
				.getJSONArray("Contributers");
		// Index 2 loses userName, so only elements 0 and 1 are expected as rows.
		contributers.getJSONObject(2).remove("userName");
		// A valid copy of the first element after the broken one lets the count of 2 show that
		// rows stop at the missing key rather than skipping it.
		contributers.put(contributers.getJSONObject(0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContributerActivity.class)
				.putExtra("Contributers", contributers.toString());
		activity = Robolectric.buildActivity(ContributerActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.listViewContributer);
	}

	@Test
	public void showsARowPerContributorUpToAMissingKey() throws Exception {
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("All clear on Shahrah-e-Faisal", ((TextView) row.findViewById(R.id.detail)).getText().toString());
		assertEquals("7 minutes ago", ((TextView) row.findViewById(R.id.updateTime)).getText().toString());
		ImageView picture = (ImageView) row.findViewById(R.id.profilePic);
		// The picture comes from BitmapManager's thread pool and is posted back, so the test idles
		// the looper until it is set.
		TestPortal.waitFor(() -> picture.getDrawable() != null);
	}

	@Test
	public void tappingARowOpensTheContributorsPageAndFinishes() {
		// Position 1 is the second contributor, whose page the next assertions expect.
		shadowOf(list).performItemClick(1);

		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.facebook.com/sana.khan", page.getDataString());
		assertTrue(activity.isFinishing());
	}
}
