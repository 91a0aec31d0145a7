/*
 * Drives RouteDetailActivity through Robolectric. setUp binds SpiceHost, each test opens the
 * screen with a route id passed as the "id" extra, and SpiceHost.until waits for the loaded data
 * before each check. The tests cover the route's name and map points, a like that a second opening
 * of the same route still shows, a ride started from the route whose map draws the route's two
 * points, switching between the summary and full-screen map fragments twice, and the photos screen
 * counting thumbnails found on external storage.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteDetailActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
	}

	/**
	 * Builds the activity through its full setup lifecycle with the route id as the "id" int
	 * extra. Each call gives a separate instance, which the like test uses to see what was stored.
	 */
	private RouteDetailActivity open(int id) {
		return Robolectric.buildActivity(RouteDetailActivity.class,
				new Intent(app, RouteDetailActivity.class).putExtra("id", id)).setup().get();
	}

	@Test
	public void aRouteOpensWithItsDataAndALikeIsStored() {
		SpiceHost.signedInUser("Hugo");
		RouteDetailActivity route = open(2);
		TextView name = route.findViewById(R.id.route_name);
		// The name is filled in only after loading, so the wait is on non-empty text. The text is
		// upper-cased before comparing, so the check doesn't depend on how the title is cased.
		SpiceHost.until(() -> name != null && name.getText().length() > 0);
		assertEquals("SIERRA ALTA, MADRID", name.getText().toString().toUpperCase());
		// mapPoints holds the route's points as [longitude, latitude] pairs; the second test reads
		// the pair -3.90,40.85 back as latitude 40.85 and longitude -3.90.
		assertEquals("[[[-3.95,40.80],[-3.90,40.85]]]", route.mapPoints);

		ImageView like = route.findViewById(R.id.img_like);
		like.performClick();
		// Waits until the icon is clickable and its drawable came from ic_liked, so the like has
		// been handled before the route is reopened.
		SpiceHost.until(() -> like.isClickable() && shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_liked);

		// A fresh activity for the same route must show the liked icon, so the like outlives the
		// first instance's views.
		RouteDetailActivity again = open(2);
		ImageView likedBefore = again.findViewById(R.id.img_like);
		SpiceHost.until(() -> likedBefore.getDrawable() != null
				&& shadowOf(likedBefore.getDrawable()).getCreatedFromResId() == R.drawable.ic_liked);
	}

	@Test
	public void aRideStartedFromARouteDrawsThatRouteOnItsMap() {
		SpiceHost.signedInUser("Iker");
		RouteDetailActivity route = open(2);
		// The start button is pressed only once mapPoints is filled, so the ride starts with the
		// route's points loaded.
		SpiceHost.until(() -> !route.mapPoints.isEmpty());
		route.findViewById(R.id.button_activity_start).performClick();
		Intent start = SpiceHost.startedActivity(RideInitActivity.class);
		RideInitActivity ride = Robolectric.buildActivity(RideInitActivity.class, start).setup().get();
		com.google.android.gms.maps.GoogleMap map = ((com.google.android.gms.maps.SupportMapFragment) ride
				.getSupportFragmentManager().findFragmentById(R.id.map_view)).getMap();
		// The route's points are fetched and drawn beside the ride's own track.
		SpiceHost.until(() -> map.getPolylines().stream().anyMatch(line -> line.getPoints().size() == 2
				&& line.getPoints().get(1).latitude == 40.85 && line.getPoints().get(1).longitude == -3.90));
	}

	/**
	 * Returns the class of the fragment now in activity_fragment_container, which tells the
	 * summary fragment from the full-screen map.
	 */
	static Class<?> shown(android.support.v4.app.FragmentActivity screen) {
		return screen.getSupportFragmentManager().findFragmentById(R.id.activity_fragment_container).getClass();
	}

	@Test
	public void theRoutesMapOpensFullScreenAndAgainAfterGoingBack() {
		RouteDetailActivity route = open(2);
		SpiceHost.until(() -> !route.mapPoints.isEmpty());
		// Two rounds check that the map opens again after going back, not just the first time.
		for (int time = 0; time < 2; time++) {
			com.dalnetix.bcc.es.Finger.tap(route.findViewById(R.id.map_view));
			SpiceHost.until(() -> true);
			assertEquals(com.dalnetix.bcc.es.fragments.RouteMapFragment.class, shown(route));
			com.google.android.gms.maps.GoogleMap map = ((com.google.android.gms.maps.SupportMapFragment) route
					.getSupportFragmentManager().findFragmentById(R.id.map_view)).getMap();
			// The full-screen map's first polyline ends at latitude 40.85, the second point in the
			// route's mapPoints.
			assertEquals(40.85, map.getPolylines().get(0).getPoints().get(1).latitude, 1e-9);
			route.onBackPressed();
			SpiceHost.until(() -> true);
			assertEquals(com.dalnetix.bcc.es.fragments.RouteSummaryFragment.class, shown(route));
		}
	}

	@Test
	public void thePhotosScreenShowsTheThumbnailsOnTheDeviceWithOrWithoutTheirFullSizePhotos() throws Exception {
		// Route 3's thumbnails are looked for under images/cache/routes/3/rounded on external
		// storage; index 2 of showFragment is the photos screen.
		RouteDetailActivity route = open(3);
		// No photo of the route is on the device yet.
		route.showFragment(2);
		SpiceHost.until(() -> true);
		assertEquals(0, ((android.widget.GridView) route.findViewById(R.id.img_container)).getAdapter().getCount());

		// A thumbnail whose full-size photo isn't there.
		java.io.File thumbnail = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
				"Android/data/com.dalnetix.bcc.es/images/cache/routes/3/rounded/foto.jpg");
		// The cache folders are created first, and a real 8 by 6 pixel JPEG is written with
		// ImageIO.
		thumbnail.getParentFile().mkdirs();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", thumbnail);
		// Showing the fragment again builds the grid from the files now on disk, so the count goes
		// from 0 to 1 even with no full-size photo beside the thumbnail.
		route.showFragment(2);
		SpiceHost.until(() -> true);
		assertEquals(1, ((android.widget.GridView) route.findViewById(R.id.img_container)).getAdapter().getCount());
	}
}
