/*
 * Installs the tracker's uncaught-exception handler with MainActivity as the screen to restart,
 * then hands it a crash directly. It checks that the crash message reaches the metrics exceptions
 * endpoint, that an alarm is set whose intent opens MainActivity, and that the process was killed.
 * A second crash right after the first sets no alarm.
 */
package com.daltetra.mcmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.activities.MainActivity;
import com.daltetra.mcmsdk.controllers.Tracker;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void aCrashIsReportedAndTheAppRestartedOnce() {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		Tracker.getInstance(app).getmExceptionController().setDefaultUncaughtExceptionHandler(MainActivity.class);
		// A random message lets the wait find this crash among the hits of other tests.
		String message = "boom-" + UUID.randomUUID();
		// The handler is called directly on the test thread rather than by throwing, so the test
		// keeps running after the report.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(message));
		SpiceHost.until(() -> SpiceHost.metricsHits().contains(message));
		assertTrue(SpiceHost.metricsHits().contains("/apps/exceptions/"));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
		// The process ends, so that the alarm can start the app again.
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));

		// A second crash within minutes of the first does not restart the app again.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
		// getNextScheduledAlarm above took the first alarm off the shadow's list, so zero here
		// means the second crash scheduled none.
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}
}
