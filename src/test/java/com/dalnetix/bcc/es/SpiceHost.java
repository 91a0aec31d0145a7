package com.dalnetix.bcc.es;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.octo.android.robospice.UncachedSpiceService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for RoboSpice under Robolectric, which binds no service by itself: the request
 * service is bound to every SpiceManager, and results are waited for on the main looper.
 */
public final class SpiceHost {

	public static void bind() {
		Application app = RuntimeEnvironment.getApplication();
		// A real device has an ANDROID_ID; Robolectric's has none until it is set.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		UncachedSpiceService service = Robolectric.setupService(UncachedSpiceService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, UncachedSpiceService.class), service.onBind(new Intent()));
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** What the backend stand-in's metrics paths were sent, oldest first. */
	public static String metricsHits() {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
					"https://secure.service.example/_standin/metrics").openConnection();
			try (java.io.InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
