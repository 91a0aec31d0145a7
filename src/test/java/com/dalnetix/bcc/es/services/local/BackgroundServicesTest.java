/*
 * Runs the app's timed background services under Robolectric. One test empties the cache_entries
 * table, starts CheckCacheService and waits until entries for two services exist, one of them with
 * a modification date. The other creates each of three timed services, starts it twice, and reads
 * its private "timer" field by reflection to show that each start cancels the timer it replaces.
 */
package com.dalnetix.bcc.es.services.local;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.database.CacheEntryDao;
import com.dalnetix.bcc.es.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
	}

	@Test
	public void theCacheCheckStoresEachServicesDate() {
		// Emptying the table first means a nonzero id can only come from this run's check.
		DatabaseHelper.getInstance(app).getWritableDatabase().delete("cache_entries", null, null);
		Robolectric.buildService(CheckCacheService.class).create().startCommand(0, 1);
		CacheEntryDao entries = new CacheEntryDao(DatabaseHelper.getInstance(app));
		SpiceHost.until(() -> entries.getByService("adbanner/banners").getId() != 0
				&& entries.getByService("route/routes").getId() != 0);
		// Besides existing, the routes entry must carry a positive modification date.
		assertTrue(entries.getByService("route/routes").getContentModified() > 0);
	}

	@Test
	public void eachStartOfATimedServiceStopsItsEarlierTimer() throws Exception {
		// The ride's figures use the settings that the app's start syncs.
		SpiceHost.appStarted();
		com.dalnetix.bcc.es.model.Activity2 ride = new com.dalnetix.bcc.es.model.Activity2();
		ride.setGuid(java.util.UUID.randomUUID().toString());
		new com.dalnetix.bcc.es.database.RideDao(DatabaseHelper.getInstance(app)).insertRide(ride);
		for (Class<? extends android.app.Service> timed : java.util.Arrays.asList(BannersService.class,
				CheckCacheService.class, RunningRideService.class)) {
			org.robolectric.android.controller.ServiceController<? extends android.app.Service> service =
					Robolectric.buildService(timed).create();
			// Each of the three classes has a Timer field named "timer"; it is read after creation
			// and after the first start, and the second start is expected to replace the second
			// one as well.
			java.lang.reflect.Field field = timed.getDeclaredField("timer");
			field.setAccessible(true);
			java.util.Timer created = (java.util.Timer) field.get(service.get());
			service.startCommand(0, 1);
			java.util.Timer started = (java.util.Timer) field.get(service.get());
			service.startCommand(0, 2);
			// A stopped timer takes no more tasks.
			for (java.util.Timer earlier : new java.util.Timer[] { created, started }) {
				// Timer.schedule throws IllegalStateException on a cancelled timer, so both the
				// timer from creation and the one from the first start must be cancelled; the
				// service's simple name labels a failure.
				org.junit.Assert.assertThrows(timed.getSimpleName(), IllegalStateException.class,
						() -> earlier.schedule(new java.util.TimerTask() {
							@Override
							public void run() {
							}
						}, 60000));
			}
			// Destroying the service ends its newest timer before the next class is tried.
			service.destroy();
		}
	}
}
