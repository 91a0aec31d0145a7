/*
 * Runs under Robolectric. It sends the push-registration and install-referrer broadcasts to the
 * app's own package and reads the stored values back from the DataStore's info table. It also
 * calls ReflectiveInvoker.invoke2 to run String.substring.
 */
package com.localytics.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalyticsWritersTest {

	/**
	 * Reads the column from the first row only; with an empty table, getString after the failed
	 * moveToFirst throws.
	 */
	private static String info(Application app, String column) {
		Cursor c = DataStore.getInstance(app).getReadableDatabase()
				.query("info", new String[] { column }, null, null, null, null, null);
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	@Test
	public void registrationAndReferrerBroadcastsAreStored() {
		Application app = RuntimeEnvironment.getApplication();
		// Sent to the app as the system sends them: the manifest's receivers take them.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra("registration_id", "reg-42"));
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=friend"));
		// The receivers run on the main looper, so it is drained before the database is read;
		// otherwise the values would not yet be stored.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("reg-42", info(app, "registration_id"));
		assertEquals("1.0", info(app, "registration_version"));
		assertEquals("utm_source=friend", info(app, "play_attribution"));
	}

	@Test
	public void invokeCallsTheNamedMethod() {
		// substring(2) on "cycling" drops two characters, giving "cling".
		String result = ReflectiveInvoker.invoke2("cycling", "substring",
				new Class<?>[] { int.class }, new Object[] { 2 });
		assertEquals("cling", result);
	}
}
