/*
 * Tests the SDK's push handling alongside the app's own. This covers how a registration is
 * reported through GCMIntentService, how notifications are posted and replaced when both services
 * get each message, how Home is opened from an SDK notification, and how TrackingActivity shows an
 * opened push as a web page or a dialog. Metrics hits are read through SpiceHost and matched on
 * query fragments built from the tracker's device UDID, the tracking id and the notification id.
 * In the second test the order matters: the SDK notification is read before the app's push
 * arrives, and the restart loop counts background reports one by one.
 */
package com.daltetra.mcmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.daltetra.mcmsdk.activities.TrackingActivity;
import com.daltetra.mcmsdk.activities.WebActivity;
import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.services.GCMIntentService;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A new device: the tracker of earlier tests is dropped.
		SpiceHost.bind();
	}

	@Test
	public void aRegistrationIsSent() throws Exception {
		// A random token lets this registration be found among all the hits.
		String token = UUID.randomUUID().toString();

		Robolectric.buildIntentService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("registration_id", token)).create().handleIntent();
		final String udid = Tracker.getInstance(app).getmDevice().getmDeviceUDID();
		// The hit must carry the udid and the token side by side, in that order.
		SpiceHost.until(() -> SpiceHost.metricsHits().contains("udid=" + udid + "&token=" + token));
		// The device's Android version, not the kernel's.
		assertTrue(SpiceHost.metricsHits().contains("deviceOSVersion=" + android.os.Build.VERSION.RELEASE + "+%28"));
	}

	/** Hands a message to both the app's and the SDK's services, as the manifest's receivers do. */
	private static void receive(Intent message) {
		// Each service gets its own copy made with new Intent(message).
		Robolectric.buildIntentService(com.dalnetix.bcc.es.push.GcmIntentService.class, new Intent(message)).create().handleIntent();
		Robolectric.buildIntentService(GCMIntentService.class, new Intent(message)).create().handleIntent();
	}

	@Test
	public void eachPushShowsOneNotificationAndTheSdksOpensHomeWhereItIsReportedAndShown() throws Exception {
		// nanoTime gives a notification id, and a tracking id of "t" + id, that hits from other
		// tests won't match.
		String id = String.valueOf(System.nanoTime());
		String page = "https://secure.rides.example/promo";
		// The data.n, data.t and data.url extras later come back as notificationId, trackingId and
		// the WebActivity "WEB" extra.
		Intent sdkPush = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data.n", id)
				.putExtra("data.t", "t" + id).putExtra("message", "Mira").putExtra("data.url", page);
		receive(sdkPush);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Although both services got the SDK push, exactly one notification is awaited.
		SpiceHost.until(() -> shadowOf(manager).getAllNotifications().size() == 1);
		android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Mira", shadowOf(shown).getContentText().toString());

		// The app's own push is shown beside it, once, and a second push of the SDK replaces its first.
		receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("id", "7").putExtra("message", "Tienes un mensaje")
				.putExtra("extra", "{\"myitem_id\":\"2\",\"inbox_id\":2,\"entity\":\"InboxDetailActivity\",\"push_type\":\"inbox\","
						+ "\"push_section\":\"inbox\",\"push_message_category\":\"news\",\"push_message_subcategory\":\"none\"}"));
		receive(sdkPush);
		// Two notifications in all: the app's push adds one, and the repeated SDK push replaces
		// the first instead of adding a third.
		SpiceHost.until(() -> shadowOf(manager).getAllNotifications().size() == 2);

		SpiceHost.signedInUser("Olga");
		// "shown" was read before the later pushes; its content intent must open HomeUserActivity,
		// which is then built from that very intent.
		Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(com.dalnetix.bcc.es.activities.HomeUserActivity.class.getName(), opened.getComponent().getClassName());
		ActivityController<com.dalnetix.bcc.es.activities.HomeUserActivity> home = Robolectric
				.buildActivity(com.dalnetix.bcc.es.activities.HomeUserActivity.class, opened).setup();
		// Building Home from the intent must report notifReceived with the push's ids and start
		// WebActivity with the page in its "WEB" extra.
		SpiceHost.until(() -> SpiceHost.metricsHits().contains("status=notifReceived&trackingId=t" + id + "&notificationId=" + id));
		assertEquals(page, SpiceHost.startedActivity(WebActivity.class).getStringExtra("WEB"));

		// Left with Home and come back to twice: the push is neither reported nor shown again.
		String udid = "udid=" + Tracker.getInstance(app).getmDevice().getmDeviceUDID() + "&";
		// Each pass stops Home, waits for the left-th background hit for this device, then
		// restarts Home; "times" copies "left" because the lambda needs an effectively final
		// value.
		for (int left = 1; left <= 2; left++) {
			home.pause().stop();
			int times = left;
			SpiceHost.until(() -> SpiceHost.metricsHits(udid, "status=background") == times);
			home.restart().resume();
		}
		home.pause().stop();
		SpiceHost.until(() -> SpiceHost.metricsHits(udid, "status=background") == 3);
		// After three returns this notification id still has one hit, so the push was reported
		// only once.
		assertEquals(1, SpiceHost.metricsHits("notificationId=" + id));
		// The loop drains the queue of started activities and fails on any WebActivity, so the
		// page was not opened again.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			assertTrue(!WebActivity.class.getName().equals(next.getComponent().getClassName()));
		}
	}

	@Test
	public void anOpenedPushIsReportedAndShownInTheWebPageOrADialog() throws Exception {
		String id = String.valueOf(System.nanoTime());
		String page = "https://secure.rides.example/promo";

		// TrackingActivity is opened as a tapped push would open it, with gcm true and the SDK's
		// extras.
		Robolectric.buildActivity(TrackingActivity.class, new Intent(app, TrackingActivity.class).putExtra("gcm", true)
				.putExtra("data.n", id).putExtra("data.t", "t" + id).putExtra("message", "Mira").putExtra("data.url", page))
				.setup();
		SpiceHost.until(() -> SpiceHost.metricsHits().contains("status=notifReceived&trackingId=t" + id + "&notificationId=" + id));
		Intent web = SpiceHost.startedActivity(WebActivity.class);
		WebActivity screen = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		// The shadow WebView's last loaded URL must be the page from data.url.
		assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.vista1)).getLastLoadedUrl());
		// The close button must finish the web screen.
		screen.findViewById(R.id.buttonClose).performClick();
		assertTrue(screen.isFinishing());

		// With no page, the message is shown in a dialog that its button closes.
		Robolectric.buildActivity(TrackingActivity.class, new Intent(app, TrackingActivity.class).putExtra("gcm", true)
				.putExtra("data.n", id + "2").putExtra("message", "Ruta nueva")).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Ruta nueva", ((TextView) dialog.findViewById(R.id.notif_message)).getText().toString());
		// The dialog's first button must dismiss it.
		dialog.findViewById(R.id.notif_button1).performClick();
		assertTrue(!dialog.isShowing());
	}
}
