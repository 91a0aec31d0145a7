/*
 * Checks where the launcher screen sends the user. On a first start it syncs settings, texts and
 * provinces from the SpiceHost server and opens the tour; once the tour flag is set it opens the
 * home screen. setUp binds SpiceHost before each test, and startAndWaitForNextScreen builds
 * MainActivity and polls until a started activity that names a component appears.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.ProvinceDao;
import com.dalnetix.bcc.es.model.TextLoader;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
	}

	/**
	 * Each poll removes one started intent, so intents without a component are skipped and the
	 * first that names a screen is returned.
	 */
	private Intent startAndWaitForNextScreen() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// A one-slot array, because the lambda may only capture effectively final locals yet must
		// hand the intent back.
		final Intent[] next = new Intent[1];
		SpiceHost.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
				&& next[0].getComponent() != null);
		return next[0];
	}

	@Test
	public void firstStartSyncsSettingsAndTextsThenOpensTheTour() {
		// Clears the default handler, so the check at the end sees the handler installed during
		// this start and not one left by an earlier test.
		Thread.setDefaultUncaughtExceptionHandler(null);
		Intent next = startAndWaitForNextScreen();
		assertEquals(TourActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("60", PreferencesHelper.getString(app, "inbox_refresh_time"));
		assertEquals("Inicio", new TextLoader(app).getText("section_homeuser"));
		// Provinces are stored after the screen has moved on, so the test polls instead of reading
		// once.
		SpiceHost.until(() -> !new ProvinceDao(DatabaseHelper.getInstance(app)).getAllProvinces().isEmpty());
		// The server's enable_havas "1" starts the maker's session tracking and crash reports.
		String udid = com.daltetra.mcmsdk.controllers.Tracker.getInstance(app).getmDevice().getmDeviceUDID();
		// The metrics hits must hold this device's udid followed by status=start, with no double
		// quote between them, so both sit in the same quoted value.
		SpiceHost.until(() -> SpiceHost.metricsHits().matches(".*udid=" + udid + "[^\"]*status=start.*"));
		assertEquals(com.daltetra.mcmsdk.controllers.ExceptionController.class,
				Thread.getDefaultUncaughtExceptionHandler().getClass().getEnclosingClass());
	}

	@Test
	public void laterStartsOpenTheHomeScreen() {
		// With the tour marked as seen, the launcher goes straight to the home screen.
		PreferencesHelper.setFlagTrue(app, "has_seen_tour");
		Intent next = startAndWaitForNextScreen();
		assertEquals(HomeUserActivity.class.getName(), next.getComponent().getClassName());
	}
}
