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

	/**
	 * Call this first in each test, before any screen is built. It resets the singletons, gives
	 * the device an ID and binds the request service.
	 */
	public static void bind() {
		Application app = RuntimeEnvironment.getApplication();
		// Each test is a new device: the app's database and the SDK's tracker of an earlier test are
		// not carried over.
		try {
			// These are private static fields found by name, so renaming instance or mInstance
			// fails every test here with an AssertionError.
			java.lang.reflect.Field instance = com.dalnetix.bcc.es.database.DatabaseHelper.class.getDeclaredField("instance");
			instance.setAccessible(true);
			// The earlier test's helper is closed before it is dropped, so its database is not
			// left open.
			if (instance.get(null) != null) {
				((com.dalnetix.bcc.es.database.DatabaseHelper) instance.get(null)).close();
			}
			instance.set(null, null);
			// Made at once on this device, so that a late answer to an earlier test, handled with that
			// test's context, cannot open the earlier test's database in its place.
			com.dalnetix.bcc.es.database.DatabaseHelper.getInstance(app);
			java.lang.reflect.Field tracker = com.daltetra.mcmsdk.controllers.Tracker.class.getDeclaredField("mInstance");
			tracker.setAccessible(true);
			tracker.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// A real device has an ANDROID_ID; Robolectric's has none until it is set. Each test's own
		// keeps the stand-in's metrics of one device apart from the others'.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, java.util.UUID.randomUUID().toString());
		// Creates the service and runs onCreate; its binder is then handed out for every
		// bindService call to that component.
		UncachedSpiceService service = Robolectric.setupService(UncachedSpiceService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, UncachedSpiceService.class), service.onBind(new Intent()));
	}

	/** Runs the main looper, the device's clock moving on, until the condition holds; fails after 20 seconds. */
	public static void until(BooleanSupplier condition) {
		// The deadline is 20,000 ms of real time, whatever the looper's own clock does.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// The device's clock moves on as time passes here.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			// Checked after idling, so a condition that already holds still costs one 20 ms step.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The real sleep gives background threads, such as network and service workers,
				// time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen of this class that is started, the others started before it passed over; waits for it. */
	public static Intent startedActivity(Class<?> screen) {
		Intent[] next = new Intent[1];
		// Intents for other classes are taken off the queue and dropped. Each intent must name a
		// component.
		until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& screen.getName().equals(next[0].getComponent().getClassName()));
		return next[0];
	}

	/** The next service that the app started of this class, skipping the others. */
	public static Intent startedService(Class<?> service) {
		Intent next;
		do {
			// This does not wait, so the service must already have been started: an empty queue
			// yields null.
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!service.getName().equals(next.getComponent().getClassName()));
		return next;
	}

	/** Starts the app as its launcher does and waits for the settings that it syncs. */
	public static void appStarted() {
		Robolectric.buildActivity(com.dalnetix.bcc.es.activities.MainActivity.class).setup();
		// An empty value means the settings have not been synced yet.
		until(() -> !com.dalnetix.bcc.es.util.PreferencesHelper.getString(RuntimeEnvironment.getApplication(),
				"settings_accuracy_out").equals(""));
	}

	/** Waits until the app has saved the file with just these bytes. */
	public static void untilSaved(java.io.File file, byte[] bytes) {
		until(() -> {
			try {
				// A file read while the app is still writing does not match the bytes, so the wait
				// goes on; an IOException counts as not yet saved.
				return file.isFile() && java.util.Arrays.equals(bytes, java.nio.file.Files.readAllBytes(file.toPath()));
			} catch (java.io.IOException e) {
				return false;
			}
		});
	}

	/** What the backend stand-in's metrics paths were sent, oldest first. */
	public static String metricsHits() {
		return standIn("metrics");
	}

	/** How many of the stand-in's metrics hits hold every one of the parts. */
	public static int metricsHits(String... parts) {
		int count = 0;
		// Splits the JSON array of strings at the "," between items. For example, ["a/x","b/y"]
		// gives [\"a/x and b/y\"], so the first and last pieces keep a bracket and quote.
		for (String hit : metricsHits().split("\",\"")) {
			// Every part must occur in the same hit; with no parts at all, every hit counts.
			if (java.util.Arrays.stream(parts).allMatch(hit::contains)) {
				count++;
			}
		}
		return count;
	}

	/** What the backend stand-in keeps of a kind ("metrics", "shares"), as JSON. */
	public static String standIn(String kind) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
					"https://secure.service.example/_standin/" + kind).openConnection();
			try (java.io.InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** POSTs the form to the backend stand-in and returns the answer's result. */
	public static org.json.JSONObject post(String url, String form) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			try (java.io.InputStream in = c.getInputStream()) {
				// The answer must be a JSON object holding a result object; otherwise the
				// JSONException becomes an AssertionError.
				return new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
						.getJSONObject("result");
			}
		} catch (java.io.IOException | org.json.JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** A user registered in the backend stand-in and logged in on the device. */
	public static int signedInUser(String firstName) {
		// A random email and random social ids make a new user on each call, so no test meets
		// another test's account.
		org.json.JSONObject user = post("https://secure.service.example/services/user/socialregister",
				"legal=1&first_name=" + firstName + "&last_name=Test&email=" + java.util.UUID.randomUUID()
						+ "@example.org&facebook_id=" + java.util.UUID.randomUUID() + "&googleplus_id=0");
		com.dalnetix.bcc.es.model.User.save(RuntimeEnvironment.getApplication(),
				com.dalnetix.bcc.es.model.User.fromJson(user));
		// Gives 0 when the answer has no id.
		return user.optInt("id");
	}

	/** What the backend stand-in's page at this URL hands the app's JS bridge, for this form. */
	public static String bridgeAnswer(String url, String form) {
		String page = page(url, form);
		// Takes the text between "var answer = " and the next ";\n". For example, var answer =
		// {"ok":1};\n gives {"ok":1}.
		int start = page.indexOf("var answer = ") + "var answer = ".length();
		return page.substring(start, page.indexOf(";\n", start));
	}

	/** The backend stand-in's page at this URL, posted this form as a WebView would. */
	public static String page(String url, String form) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			try (java.io.InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
