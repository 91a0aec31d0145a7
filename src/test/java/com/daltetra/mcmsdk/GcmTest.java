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
	public void aRegistrationIsSentAndAMessageIsShown() throws Exception {
		String token = UUID.randomUUID().toString();

		Robolectric.buildIntentService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("registration_id", token)).create().handleIntent();
		final String udid = Tracker.getInstance(app).getmDevice().getmDeviceUDID();
		SpiceHost.until(() -> SpiceHost.metricsHits().contains("udid=" + udid + "&token=" + token));
		// The device's Android version, not the kernel's.
		assertTrue(SpiceHost.metricsHits().contains("deviceOSVersion=" + android.os.Build.VERSION.RELEASE + "+%28"));

		Robolectric.buildIntentService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message", "Nueva ruta cerca")).create().handleIntent();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SpiceHost.until(() -> shadowOf(manager).getAllNotifications().size() == 1);
		assertEquals("Nueva ruta cerca", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
	}

	@Test
	public void anOpenedPushIsReportedAndShownInTheWebPageOrADialog() throws Exception {
		String id = String.valueOf(System.nanoTime());
		String page = "https://secure.rides.example/promo";

		Robolectric.buildActivity(TrackingActivity.class, new Intent(app, TrackingActivity.class).putExtra("gcm", true)
				.putExtra("data.n", id).putExtra("data.t", "t" + id).putExtra("message", "Mira").putExtra("data.url", page))
				.setup();
		SpiceHost.until(() -> SpiceHost.metricsHits().contains("status=notifReceived&trackingId=t" + id + "&notificationId=" + id));
		Intent web = SpiceHost.startedActivity(WebActivity.class);
		WebActivity screen = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.vista1)).getLastLoadedUrl());
		screen.findViewById(R.id.buttonClose).performClick();
		assertTrue(screen.isFinishing());

		// With no page, the message is shown in a dialog that its button closes.
		Robolectric.buildActivity(TrackingActivity.class, new Intent(app, TrackingActivity.class).putExtra("gcm", true)
				.putExtra("data.n", id + "2").putExtra("message", "Ruta nueva")).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Ruta nueva", ((TextView) dialog.findViewById(R.id.notif_message)).getText().toString());
		dialog.findViewById(R.id.notif_button1).performClick();
		assertTrue(!dialog.isShowing());
	}
}
