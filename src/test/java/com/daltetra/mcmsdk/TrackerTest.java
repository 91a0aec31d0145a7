/*
 * Checks the SDK tracker's reports from TrackingActivity and from the app's own screens. These
 * cover session status hits from start to destroy, search and tap events, the transcoder URL, a
 * Google Analytics transaction, the update alert's version check, and the location that UserData
 * reads. Hits are matched on this device's UDID, which setUp reads after SpiceHost.bind, so hits
 * of earlier tests are not counted.
 */
package com.daltetra.mcmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalnetix.bcc.es.SpiceHost;
import com.daltetra.mcmsdk.activities.TrackingActivity;
import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.controllers.TrackingEventFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

	private Application app;
	private String udid;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A new device: the tracker of earlier tests is dropped.
		SpiceHost.bind();
		// The UDID is read only after bind, so it belongs to the new tracker.
		udid = Tracker.getInstance(app).getmDevice().getmDeviceUDID();
	}

	/**
	 * Waits until at least one hit for this device contains the fragment.
	 */
	private void waitForHit(String fragment) {
		SpiceHost.until(() -> hits(fragment) > 0);
	}

	@Test
	public void aSessionIsReportedFromStartToDestroy() {
		// Each lifecycle step is followed by a wait for the status it should report: setup gives
		// start, stop gives background, start gives foreground and destroy gives destroy.
		ActivityController<TrackingActivity> screen = Robolectric.buildActivity(TrackingActivity.class).setup();
		waitForHit("status=start");
		screen.stop();
		waitForHit("status=background");
		screen.start();
		waitForHit("status=foreground");
		screen.stop().destroy();
		waitForHit("status=destroy");
	}

	/**
	 * Counts the hits that carry both this device's udid and the fragment.
	 */
	private int hits(String fragment) {
		return SpiceHost.metricsHits("udid=" + udid, fragment);
	}

	@Test
	public void theAppsScreensReportOneSessionFromTheLauncherThroughHomeUntilTheAppIsLeft() {
		// The tour flag and a signed-in user let MainActivity go on to start HomeUserActivity,
		// whose intent is then taken from the started activities.
		com.dalnetix.bcc.es.util.PreferencesHelper.setFlagTrue(app, "has_seen_tour");
		SpiceHost.signedInUser("Luis");
		ActivityController<com.dalnetix.bcc.es.activities.MainActivity> launcher = Robolectric
				.buildActivity(com.dalnetix.bcc.es.activities.MainActivity.class).setup();
		// Home opened as an app push opens it: its own extras are not taken for the SDK's push.
		ActivityController<com.dalnetix.bcc.es.activities.HomeUserActivity> home = Robolectric.buildActivity(
				com.dalnetix.bcc.es.activities.HomeUserActivity.class,
				SpiceHost.startedActivity(com.dalnetix.bcc.es.activities.HomeUserActivity.class)
						.putExtra("from_push", true).putExtra("item_id", 2)).setup();
		// The launcher is destroyed before Home stops, yet only one start hit may be counted for
		// the two screens.
		launcher.pause().stop().destroy();
		waitForHit("status=start");
		home.pause().stop();
		waitForHit("status=background");
		home.destroy();
		waitForHit("status=destroy");
		assertEquals(1, hits("status=start"));
		// No notifReceived hit may appear, since Home's from_push and item_id extras belong to the
		// app's push.
		assertEquals(0, hits("status=notifReceived"));
	}

	@Test
	public void eventsAreReportedAndTheTranscoderIsRead() {
		Tracker tracker = Tracker.getInstance(app);
		Robolectric.buildActivity(TrackingActivity.class).setup();
		// Each factory call builds an event that execute sends, reported with status=search and
		// status=tap.
		TrackingEventFactory.initWithSearchTerm("sierra", null, app).execute();
		waitForHit("status=search");
		TrackingEventFactory.initWithTappedAction("share", null, app).execute();
		waitForHit("status=tap");
		// The transcoder URL may be set only after the screen starts, so the test waits for it
		// before comparing.
		SpiceHost.until(() -> tracker.getMo2oTranscoderUrl() != null);
		assertEquals("https://mobilemetrics.metrics-vendor.example/app/", tracker.getMo2oTranscoderUrl());
		assertTrue(tracker.getmTrackerGAViews() != null);
	}

	@Test
	public void aSaleIsReportedToAnalyticsWithItsTaxAndNoShipping() {
		Tracker tracker = Tracker.getInstance(app);
		// With GA events on, the transaction goes to the GA tracker, whose sent hits are read
		// back; the last one is the sale.
		tracker.setmActivateGAEvents(true);
		Robolectric.buildActivity(TrackingActivity.class).setup();
		TrackingEventFactory.initWithTransactionWithId("pedido-1", 21.0, 121.0, "EUR", "tienda", null, app).execute();
		java.util.List<java.util.Map<String, String>> hits = tracker.getmTrackerGAViews().getSentHits();
		java.util.Map<String, String> sale = hits.get(hits.size() - 1);
		assertEquals("transaction", sale.get("&t"));
		assertEquals("121.0", sale.get("&tr"));
		// The factory keeps its first amount as the sale's tax.
		assertEquals("21.0", sale.get("&tt"));
		// Of the two amounts, 121.0 is reported as revenue (&tr) and 21.0 as tax (&tt), with
		// shipping (&ts) at 0.0.
		assertEquals("0.0", sale.get("&ts"));
	}

	@Test
	public void anUpdateAlertShowsOnlyForAHigherVersionPartByPart() throws Exception {
		TrackingActivity screen = Robolectric.buildActivity(TrackingActivity.class).setup().get();
		// The app version 1.10 is compared with the alert's 1.9 part by part: 10 > 9, so no alert,
		// though as decimals 1.9 would seem higher. With 2.0, 2 > 1 and the alert shows.
		Tracker.getInstance(app).getmApplication().setmAppVersion("1.10");
		com.daltetra.mcmsdk.datamodel.AlertVersionData alert = new com.daltetra.mcmsdk.datamodel.AlertVersionData();
		alert.setmActive(true);
		alert.setmActiveButtonUpdate(true);
		alert.setmAppVersion("1.9");
		alert.showAlert(screen, app);
		assertEquals(null, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		alert.setmAppVersion("2.0");
		alert.showAlert(screen, app);
		assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theLocationIsReadFromTheNetworkAndFollowedWhenTrackingIsOn() {
		android.location.LocationManager locations = (android.location.LocationManager) app
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		org.robolectric.shadows.ShadowLocationManager shadow = org.robolectric.Shadows.shadowOf(locations);
		// The network provider is enabled with a last known location of 41.3874, 2.1686.
		shadow.setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
		android.location.Location known = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
		known.setLatitude(41.3874);
		known.setLongitude(2.1686);
		shadow.setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, known);

		// Built with true, UserData reads the last known network location at once, and the later
		// update shows that it keeps following the provider.
		com.daltetra.mcmsdk.datamodel.UserData user = new com.daltetra.mcmsdk.datamodel.UserData(app, true);
		assertEquals("41.3874", user.getLatitude());
		android.location.Location moved = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
		moved.setLatitude(41.40);
		moved.setLongitude(2.17);
		shadow.simulateLocation(moved);
		// The simulated 41.40 is expected back as the string "41.4".
		SpiceHost.until(() -> user.getLatitude().equals("41.4"));
		assertEquals("2.17", user.getLongitude());
	}
}
