package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dalnetix.bcc.es.R;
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

	/**
	 * A GPS fix timed now, 5 m accurate, at a fixed altitude. Tests change its accuracy or time to
	 * make it fail the ride's checks.
	 */
	private static Location fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(5);
		location.setAltitude(650);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void aStartedRideCountsTheDistanceOfItsFixesAndIsPausedResumedAndFinished() {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		// The app's start syncs the settings that the ride's figures use.
		SpiceHost.appStarted();
		SpiceHost.signedInUser("Nuria");

		org.robolectric.android.controller.ActivityController<RideInitActivity> screen =
				Robolectric.buildActivity(RideInitActivity.class).setup();
		// A dialog or the photo chooser pauses the screen; its fixes go on once it is back.
		screen.pause().resume();
		RideInitActivity ride = screen.get();
		// The guid is read before the start; from here on the stored ride is looked up by it.
		String guid = ride.currentRide.getGuid();
		ride.startRide();
		// Starting a ride starts the recording service and posts its ongoing notification.
		Intent started = SpiceHost.startedService(RunningRideService.class);
		android.app.NotificationManager notices = (android.app.NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id the app posts it under.
		assertEquals("Grabando actividad", shadowOf(notices).getNotification(303040506).extras
				.getString(android.app.Notification.EXTRA_TITLE));
		long began = System.currentTimeMillis();
		// The service is built from the intent the app started it with; startCommand's 0 and 1 are
		// the flags and the start id.
		ServiceController<RunningRideService> service = Robolectric.buildService(RunningRideService.class, started)
				.create().startCommand(0, 1);

		// Fixes 0.0009° of latitude apart, about 100 m each.
		feed(fix(40.4168, -3.7038), fix(40.4177, -3.7038), fix(40.4186, -3.7038));
		// A second and some passes, so that the ride's clock ticks once more.
		long end = System.currentTimeMillis() + 1200;
		SpiceHost.until(() -> System.currentTimeMillis() > end);
		RideDao rides = new RideDao(DatabaseHelper.getInstance(app));
		// Status 2 while recording, 1 once paused, 3 once finished, as the checks here read it.
		assertEquals(2, rides.getRide(guid).getStatus());
		// The province is the one of the fixes' postal code (28013, Madrid).
		SpiceHost.until(() -> rides.getRide(guid).getProvinceId() == 28);
		// The track is drawn on the ride's map as the service reports it.
		com.google.android.gms.maps.GoogleMap map = ((com.google.android.gms.maps.SupportMapFragment) ride
				.getSupportFragmentManager().findFragmentById(R.id.map_view)).getMap();
		// The track counts as drawn once a line on the map has at least two points.
		SpiceHost.until(() -> map.getPolylines().stream().anyMatch(line -> line.getPoints().size() >= 2));
		// The zoom control opens the full map and closes it again.
		com.dalnetix.bcc.es.Finger.tap(ride.findViewById(R.id.zoom_control));
		assertEquals(com.dalnetix.bcc.es.fragments.RideMapFragment.class, RouteDetailActivityTest.shown(ride));
		com.dalnetix.bcc.es.Finger.tap(ride.findViewById(R.id.zoom_control));
		assertEquals(com.dalnetix.bcc.es.fragments.RideStatusFragment.class, RouteDetailActivityTest.shown(ride));
		ride.pauseRide();
		service.destroy();
		// The wall time since the service was built is the upper bound for the stored elapsed
		// time.
		long ran = System.currentTimeMillis() - began;
		assertEquals(1, rides.getRide(guid).getStatus());
		double distance = rides.getRide(guid).getDistance();
		// Three fixes 100 m apart: two stretches.
		assertEquals(200, distance, 5);
		// The ride's clock ticks each second of the time it ran: the duration is stored with it.
		long elapsed = rides.getRide(guid).getElapsed();
		// At least the one second waited above, and no more than the time the service ran.
		assertTrue("elapsed " + elapsed + " of " + ran, elapsed >= 1000 && elapsed <= ran);

		// Opened again, the screen resumes the paused ride; finishing it hands it to the summary.
		RideInitActivity again = Robolectric.buildActivity(RideInitActivity.class).setup().get();
		assertEquals(guid, again.currentRide.getGuid());
		again.finishRide();
		assertEquals(3, rides.getRide(guid).getStatus());
		// Finishing removes the recording notification.
		assertEquals(null, shadowOf(notices).getNotification(303040506));
		// The image step runs first: it is the screen that starts the summary.
		Robolectric.buildActivity(ParseImagesActivity.class, SpiceHost.startedActivity(ParseImagesActivity.class)).setup();
		RideSummaryActivity summary = Robolectric.buildActivity(RideSummaryActivity.class,
				SpiceHost.startedActivity(RideSummaryActivity.class)).setup().get();
		// The summary shows the ride's distance and its track.
		assertEquals("0.20", ((android.widget.TextView) summary.findViewById(R.id.one_b_box_distance)).getText().toString());
		com.google.android.gms.maps.GoogleMap summaryMap = ((com.google.android.gms.maps.SupportMapFragment) summary
				.getSupportFragmentManager().findFragmentById(R.id.map_view)).getMap();
		// The third point of the summary's track is the last fix's latitude.
		assertEquals(40.4186, summaryMap.getPolylines().get(0).getPoints().get(2).latitude, 1e-6);
	}

	/**
	 * Feeds fixes through the location manager's shadow. Each is stamped with the current
	 * elapsed-realtime clock, and 1.1 s of main-looper time passes after it.
	 */
	private static void feed(Location... fixes) {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		SpiceHost.until(() -> true);
		for (Location next : fixes) {
			// A fix a second: the ride asks for no more than one a second.
			next.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
			shadowOf(locations).simulateLocation(next);
			// Just over one second, so the next fix is not dropped as too soon.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
		}
	}

	@Test
	public void fixesThatAreInaccurateStaleTooFastOrAcrossAPauseAreNotCounted() {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.appStarted();
		SpiceHost.signedInUser("Irene");
		RideInitActivity ride = Robolectric.buildActivity(RideInitActivity.class).setup().get();
		String guid = ride.currentRide.getGuid();
		ride.startRide();
		ServiceController<RunningRideService> service = Robolectric.buildService(RunningRideService.class,
				SpiceHost.startedService(RunningRideService.class)).create().startCommand(0, 1);

		// 0.01° north of the first fix, about 1.1 km.
		Location inaccurate = fix(40.4268, -3.7038);
		// Beyond the settings' accuracy_out (50 m).
		inaccurate.setAccuracy(80);
		Location stale = fix(40.4268, -3.7038);
		// Stamped a minute in the past, so it is stale when it arrives.
		stale.setTime(System.currentTimeMillis() - 60000);
		// 1.1 km from the last fix two seconds after it, with an accuracy that the speed check reads.
		Location first = fix(40.4168, -3.7038);
		Location tooFast = fix(40.4268, -3.7038);
		tooFast.setAccuracy(30);
		tooFast.setTime(first.getTime() + 2000);
		// Only the first and the last fix count: they are 0.0009° apart, about 100 m.
		feed(first, inaccurate, stale, tooFast, fix(40.4177, -3.7038));
		ride.pauseRide();
		service.destroy();
		RideDao rides = new RideDao(DatabaseHelper.getInstance(app));
		assertEquals(100, rides.getRide(guid).getDistance(), 5);

		// Resumed 1.1 km on: the way moved while paused is not counted.
		ride.startRide();
		// Start id 2: the service's second start.
		service = Robolectric.buildService(RunningRideService.class, SpiceHost.startedService(RunningRideService.class)).create().startCommand(0, 2);
		// These add 100 m. The 1.1 km from the pause point to the first of them is not added, for
		// 200 m in all.
		feed(fix(40.4277, -3.7038), fix(40.4286, -3.7038));
		ride.pauseRide();
		service.destroy();
		assertEquals(200, rides.getRide(guid).getDistance(), 5);
	}

	/** The gallery as the picker answers it: a content URI whose data column is the file. */
	public static final class Gallery extends android.content.ContentProvider {
		/**
		 * The file that each query answers with; it is set before the picker's result is
		 * delivered.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return "image/jpeg";
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection,
				String[] selectionArgs) {
			return 0;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
				String[] selectionArgs, String sortOrder) {
			// The one row holds only the path, so the projection is expected to ask for the data
			// column alone.
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}
	}

	@Test
	public void photosFromTheCameraAndTheGalleryAreKeptForTheRidesUpload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.signedInUser("Lucía");
		RideInitActivity ride = Robolectric.buildActivity(RideInitActivity.class).setup().get();
		String guid = ride.currentRide.getGuid();

		ride.findViewById(R.id.camera_icon).performClick();
		Intent chooser = shadowOf(ride).getNextStartedActivityForResult().intent;
		// The camera is the first of the chooser's initial intents; the test writes the file it
		// names.
		Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		java.io.File taken = new java.io.File(((android.net.Uri) camera.getParcelableExtra(
				android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		// The camera's file gets three bytes and the gallery's four, so the kept one can be told
		// by its length.
		java.nio.file.Files.write(taken.toPath(), new byte[] { 1, 2, 3 });
		// A result with no data answers the chooser as the camera did.
		shadowOf(ride).receiveResult(chooser, android.app.Activity.RESULT_OK, null);

		ride.findViewById(R.id.camera_icon).performClick();
		chooser = shadowOf(ride).getNextStartedActivityForResult().intent;
		java.io.File picked = new java.io.File(app.getCacheDir(), "picked.jpg");
		java.nio.file.Files.write(picked.toPath(), new byte[] { 4, 5, 6, 7 });
		Gallery.path = picked.getPath();
		// Registered under the authority of the content URI that the gallery's result carries.
		Robolectric.setupContentProvider(Gallery.class, "media.gallery");
		shadowOf(ride).receiveResult(chooser, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media.gallery/images/1")));

		RideDao rides = new RideDao(DatabaseHelper.getInstance(app));
		// Both photos count toward the ride's upload.
		assertEquals(2, rides.getNumMediaToUpload(guid));
		java.util.List<com.dalnetix.bcc.es.model.Area> photos =
				new com.dalnetix.bcc.es.database.ImageDao(DatabaseHelper.getInstance(app)).getImagesByRide(guid);
		assertEquals(2, photos.size());
		// The gallery's picture is the one kept, not the camera's empty file; the user's own stays.
		assertEquals(4, new java.io.File(photos.get(1).getPath()).length());
		assertTrue(picked.isFile());
	}

	@Test
	public void aFixRightAfterTheMapIsOpenedWaitsForItsMap() {
		SpiceHost.bind();
		SpiceHost.signedInUser("Marta");
		RideInitActivity ride = Robolectric.buildActivity(RideInitActivity.class).setup().get();
		// 1 selects the map, as the check below shows.
		ride.showFragment(1);
		// The map fragment isn't there until its transaction runs.
		ride.onLocationChanged(fix(40.4168, -3.7038));
		// The map fragment is checked once queued work has run.
		SpiceHost.until(() -> true);
		assertEquals(com.dalnetix.bcc.es.fragments.RideMapFragment.class, RouteDetailActivityTest.shown(ride));
	}
}
