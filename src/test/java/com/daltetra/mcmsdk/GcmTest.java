package com.daltetra.mcmsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dalnetix.bcc.es.SpiceHost;
import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.services.GCMIntentService;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

	@Test
	public void aRegistrationIsSentAndAMessageIsShown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		java.lang.reflect.Field instance = Tracker.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
		String token = UUID.randomUUID().toString();

		Robolectric.buildIntentService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.putExtra("registration_id", token)).create().handleIntent();
		final String udid = Tracker.getInstance(app).getmDevice().getmDeviceUDID();
		SpiceHost.until(() -> SpiceHost.metricsHits().contains("udid=" + udid + "&token=" + token));

		Robolectric.buildIntentService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message", "Nueva ruta cerca")).create().handleIntent();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SpiceHost.until(() -> shadowOf(manager).getAllNotifications().size() == 1);
		assertEquals("Nueva ruta cerca", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
	}
}
