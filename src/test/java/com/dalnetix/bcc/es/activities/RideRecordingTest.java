package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.services.local.RunningRideService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RideRecordingTest {

	private static Location fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(5);
		location.setAltitude(650);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		return location;
	}

	@Test
	public void aStartedRideCountsTheDistanceOfItsFixesAndIsPausedResumedAndFinished() {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		// The app's start syncs the settings that the ride's figures use.
		SpiceHost.appStarted();
		SpiceHost.signedInUser("Nuria");

		RideInitActivity ride = Robolectric.buildActivity(RideInitActivity.class).setup().get();
		String guid = ride.currentRide.getTitle();
		ride.startRide();
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!RunningRideService.class.getName().equals(started.getComponent().getClassName()));
		ServiceController<RunningRideService> service = Robolectric.buildService(RunningRideService.class, started)
				.create().startCommand(0, 1);

		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		SpiceHost.until(() -> true);
		for (double lat : new double[] { 40.4168, 40.4177, 40.4186 }) {
			// A fix a second: the ride asks for no more than one a second.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
			shadowOf(locations).simulateLocation(fix(lat, -3.7038));
		}
		// A second and some passes, so that the ride's clock ticks once more.
		long end = System.currentTimeMillis() + 1200;
		SpiceHost.until(() -> System.currentTimeMillis() > end);
		RideDao rides = new RideDao(DatabaseHelper.getInstance(app));
		assertEquals(2, rides.getRide(guid).getFlags());
		ride.pauseRide();
		service.destroy();
		assertEquals(1, rides.getRide(guid).getFlags());
		double distance = rides.getRide(guid).getDistance();
		// Fixes 100 m apart: at least one stretch is counted, and never more than they cover.
		assertTrue("distance " + distance, distance > 90 && distance < 210);
		// The ride's clock has ticked after its first second: the duration is stored with it.
		long elapsed = rides.getRide(guid).getStartTime();
		assertTrue("elapsed " + elapsed, elapsed >= 1000);

		// Opened again, the screen resumes the paused ride; finishing it hands it to the summary.
		RideInitActivity again = Robolectric.buildActivity(RideInitActivity.class).setup().get();
		assertEquals(guid, again.currentRide.getTitle());
		again.finishRide();
		assertEquals(3, rides.getRide(guid).getFlags());
		SpiceHost.startedActivity(ParseImagesActivity.class);
	}
}
