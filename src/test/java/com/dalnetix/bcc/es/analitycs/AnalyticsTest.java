/*
 * Checks the analytics setup the app performs: Google Analytics' dispatch period, log level, crash
 * reporting and opt-out preference, and the Localytics session held in BaseActivity. The second
 * test opens FollowActivity before and after saving a user to see the session take the user's id
 * and province. It then tags an event through LocalyticsTracker and reads the last entry of
 * LocalyticsSession.TAGGED_EVENTS to see which attributes it carried.
 */
package com.dalnetix.bcc.es.analitycs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.dalnetix.bcc.es.model.User;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.localytics.android.LocalyticsSession;

import java.util.Arrays;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void theAppSetsUpAnalyticsAndTheOptOutFollowsThePreference() {
		Application app = RuntimeEnvironment.getApplication();
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
		// The test only fetches existing instances, so these values come from the app's own setup:
		// a local dispatch period of 30 and WARNING logging.
		assertEquals(30, GAServiceManager.getInstance().getLocalDispatchPeriod());
		assertEquals(Logger.LogLevel.WARNING, analytics.getLogger().getLogLevel());
		// The default uncaught exception handler being an ExceptionReporter shows that crash
		// reporting is installed.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);

		// The preference's listener outlives a collection.
		System.gc();
		// SharedPreferences holds change listeners only weakly, so the earlier gc checks that the
		// app keeps its listener alive. true opts the app out and false opts it back in.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("trackingPreference", true).commit();
		assertTrue(analytics.getAppOptOut());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("trackingPreference", false).commit();
		assertFalse(analytics.getAppOptOut());
	}

	@Test
	public void aSignedInUserIsTheSessionsCustomerAndEventsCarryTheSharedAttributesAndTheCallersLast() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		com.dalnetix.bcc.es.SpiceHost.bind();
		// The app's first screen opens the session before anybody signs in.
		com.dalnetix.bcc.es.activities.BaseActivity.localyticsSession = null;
		org.robolectric.Robolectric.buildActivity(com.dalnetix.bcc.es.activities.FollowActivity.class).setup();
		LocalyticsSession session = com.dalnetix.bcc.es.activities.BaseActivity.localyticsSession;
		// No user is saved yet, so the session has no customer id.
		assertEquals(null, session.getCustomerId());
		// After a user with id 9 is saved, opening the screen again sets "9" and the province on
		// the same session object.
		User.save(app, User.fromJson(new JSONObject("{\"id\":9,\"gender\":\"F\",\"province\":\"Madrid\",\"level\":2}")));
		org.robolectric.Robolectric.buildActivity(com.dalnetix.bcc.es.activities.FollowActivity.class).setup();
		assertEquals("9", session.getCustomerId());
		assertEquals("Madrid", session.getCustomerData("province"));

		// The upload count is read before tagging, because one tag must add exactly one upload.
		int uploads = session.getUploads();
		LocalyticsTracker.tagEventWithAttributes(app, session, "route_shared",
				Arrays.asList(new BasicNameValuePair("user_gender", "override"), new BasicNameValuePair("entity", "route")));
		// The last tagged event is the one just sent. The caller's user_gender replaces the shared
		// value, while user_province and user_level_id come from the saved user, with level 2 read
		// as "2".
		Map<String, String> attributes = LocalyticsSession.TAGGED_EVENTS.get(LocalyticsSession.TAGGED_EVENTS.size() - 1).getValue();
		assertEquals("override", attributes.get("user_gender"));
		assertEquals("route", attributes.get("entity"));
		assertEquals("Madrid", attributes.get("user_province"));
		assertEquals("2", attributes.get("user_level_id"));
		assertEquals(uploads + 1, session.getUploads());
	}
}
