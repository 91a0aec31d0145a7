/*
 * Takes rides stored on the device through RideSummaryActivity: its figures, the map toggle,
 * saving as a route with photos, sharing, deleting and the no-track dialog, then checks what the
 * history, detail, routes list and route detail show. Each test binds SpiceHost and signs a user
 * in; the tests that save to the server also call appStarted first. The helpers longRide,
 * storedRide and photoChosen insert rides and photos through the DAOs. The summary is built with
 * no intent and works on the stored ride, and most tests first dismiss the dialog it shows on
 * opening.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.model.Activity2;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RideSummaryTest {

	@Test
	public void aFinishedRideIsSummedUpAndUploadedThenShared() {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.appStarted();
		SpiceHost.signedInUser("Pilar");
		// A random guid lets the later lookups find this ride and no other.
		String guid = UUID.randomUUID().toString();
		Activity2 ride = new Activity2();
		ride.setGuid(guid);
		ride.setDistance(12.5);
		// 3723000 ms is 1 h 2 min 3 s: the summary shows "01" and "02", and the history shows
		// "01:02:03 h".
		ride.setElapsed(3723000);
		// 2.5 kg of CO2 saved.
		ride.setCo2Saved(2500);
		ride.setDateCreated(System.currentTimeMillis());
		// The track as the ride's recording stores it: stages of points.
		ride.setPointsJson("[[{\"c\":[\"40.416800\",\"-3.703800\",\"650\"],\"mi\":\"i\"},"
				+ "{\"c\":[\"40.418600\",\"-3.703800\",\"650\"],\"mi\":\"f\"}]]");
		new RideDao(DatabaseHelper.getInstance(app)).insertRide(ride);

		// The ride's end hands it to the image step, which opens the summary; as every screen, it is
		// made through the platform's own onCreate, which tells the app's screen callbacks.
		java.util.List<Object> created = new java.util.ArrayList<>();
		// A dynamic proxy implements every callback of the interface but records only the activity
		// passed to onActivityCreated; returning null is enough, as each callback returns void.
		app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { Application.ActivityLifecycleCallbacks.class },
				(proxy, method, args) -> {
					if (method.getName().equals("onActivityCreated")) {
						created.add(args[0]);
					}
					return null;
				}));
		ParseImagesActivity images = Robolectric.buildActivity(ParseImagesActivity.class).setup().get();
		// Only an activity created through the platform's onCreate reaches the callback, so this
		// proves the image step was made that way.
		assertTrue(created.contains(images));
		// The summary is built from the intent the image step started, so it gets that step's
		// extras.
		Intent opened = SpiceHost.startedActivity(RideSummaryActivity.class);
		RideSummaryActivity summary = Robolectric.buildActivity(RideSummaryActivity.class, opened).setup().get();
		// The ride lacks some figures: the summary says so, and keeps it.
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("01", ((TextView) summary.findViewById(R.id.one_b_hours_count)).getText().toString());
		assertEquals("02", ((TextView) summary.findViewById(R.id.one_b_mins_count)).getText().toString());
		// The CO2 figure is labelled in kilograms.
		assertTrue(((TextView) summary.findViewById(R.id.b3_text2)).getText().toString().endsWith("(Kg)"));

		// The map opens full screen and closes again.
		for (Class<?> step : new Class<?>[] { com.dalnetix.bcc.es.fragments.RideSummaryMapFragment.class,
				com.dalnetix.bcc.es.fragments.RideSummaryFragment.class }) {
			com.dalnetix.bcc.es.Finger.tap(summary.findViewById(R.id.zoom_control));
			assertEquals(step, RouteDetailActivityTest.shown(summary));
		}
		summary.findViewById(R.id.bt_one_b_four).performClick();
		// The button opens an overlay; declining on it leads to the share screen.
		assertEquals(View.VISIBLE, summary.findViewById(R.id.overlay_frame_container).getVisibility());
		summary.findViewById(R.id.btn_no_thx).performClick();
		Intent share = SpiceHost.startedActivity(ShareActivity.class);
		// A positive id and an https link are all the test asks of what is shared.
		assertTrue(share.getIntExtra("idToShare", 0) > 0);
		assertTrue(share.getStringExtra("urlToShare").startsWith("https://"));
		// A tap on Twitter tweets the share's text with its link, once.
		ShareActivity page = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		// Drops earlier starts, so the intent read next is the one the Twitter tap started.
		shadowOf(app).clearNextStartedActivities();
		com.dalnetix.bcc.es.Finger.tap(page.findViewById(R.id.img_twitter));
		String tweet = shadowOf(app).getNextStartedActivity().getData().getQueryParameter("text");
		String link = share.getStringExtra("urlToShare");
		// The tweet must end with a space and the link, and the link appears once, since its first
		// and last index are equal.
		assertTrue(tweet.endsWith(" " + link) && tweet.indexOf(link) == tweet.lastIndexOf(link));
		// getRide answers a guid it no longer holds with an object whose guid is null; the polls
		// in the later tests rely on the same.
		assertNull(new RideDao(DatabaseHelper.getInstance(app)).getRide(guid).getGuid());

		// The saved ride is in the history, with the time it took; it opens its detail and map.
		MyActivityHistoryActivity history = Robolectric.buildActivity(MyActivityHistoryActivity.class).setup().get();
		android.widget.ListView list = history.findViewById(R.id.historial_list);
		// Rows are laid out only after the history arrives, so the test polls the child count.
		SpiceHost.until(() -> list.getChildCount() == 1);
		assertEquals("01:02:03 h", ((TextView) list.getChildAt(0).findViewById(R.id.time_txt)).getText().toString());
		// A tap on the row's date opens the ride's detail.
		com.dalnetix.bcc.es.Finger.tap(list.getChildAt(0).findViewById(R.id.date_txt));
		MyActivityDetailActivity detail = Robolectric.buildActivity(MyActivityDetailActivity.class,
				SpiceHost.startedActivity(MyActivityDetailActivity.class)).setup().get();
		TextView hours = detail.findViewById(R.id.hours_count_text);
		SpiceHost.until(() -> hours.getText().length() > 0);
		assertEquals("01", hours.getText().toString());
		com.dalnetix.bcc.es.Finger.tap(detail.findViewById(R.id.map_tab));
		assertEquals(com.dalnetix.bcc.es.fragments.FullMapFragment.class, RouteDetailActivityTest.shown(detail));
		com.google.android.gms.maps.GoogleMap map = ((com.google.android.gms.maps.SupportMapFragment) detail
				.getSupportFragmentManager().findFragmentById(R.id.map_view)).getMap();
		// Index 1 is the second stored point, whose latitude is 40.4186 in the JSON above.
		assertEquals(40.4186, map.getPolylines().get(0).getPoints().get(1).latitude, 1e-6);
		// Back leaves the full map for the detail fragment instead of closing the screen.
		detail.onBackPressed();
		SpiceHost.until(() -> true);
		assertEquals(com.dalnetix.bcc.es.fragments.MyActivityDetailFragment.class, RouteDetailActivityTest.shown(detail));
	}

	/** A finished ride saved on the device, long and easy: the routes list's filter tests don't find it. */
	private static String longRide(Application app) {
		Activity2 ride = new Activity2();
		ride.setGuid(UUID.randomUUID().toString());
		// 35000 in distance and 5400000 ms, an hour and a half.
		ride.setDistance(35000);
		ride.setElapsed(5400000);
		ride.setDateCreated(System.currentTimeMillis());
		new RideDao(DatabaseHelper.getInstance(app)).insertRide(ride);
		return ride.getGuid();
	}

	/** A ride stored with this track (its notes, "[]" when it has none yet); returns its guid. */
	private static String storedRide(Application app, String notes) {
		Activity2 ride = new Activity2();
		ride.setGuid(UUID.randomUUID().toString());
		// The notes may be empty: the no-track test stores "" here, the others "[]".
		ride.setPointsJson(notes);
		new RideDao(DatabaseHelper.getInstance(app)).insertRide(ride);
		return ride.getGuid();
	}

	/** A photo taken during the ride, stored and chosen for its upload. */
	private static com.dalnetix.bcc.es.model.Area photoChosen(Application app, String guid, String name) throws Exception {
		java.io.File file = new java.io.File(app.getCacheDir(), name);
		// Writes a real 8 by 6 JPEG with the JDK's ImageIO, which is there because the tests run
		// on the JVM; the route detail later makes a thumbnail of each photo.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
		com.dalnetix.bcc.es.model.Area photo = new com.dalnetix.bcc.es.model.Area();
		photo.setGuid(UUID.randomUUID().toString());
		photo.setRideGuid(guid);
		photo.setPath(file.getPath());
		// 1 marks the photo as chosen for upload; clicking it in the photo grid sets it back to 0.
		photo.setSelected(1);
		new com.dalnetix.bcc.es.database.ImageDao(DatabaseHelper.getInstance(app)).insert(photo);
		return photo;
	}

	@Test
	public void aRouteSavedWithPhotosUploadsThemWhenHomeOpensAndShowsThemInItsDetail() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.appStarted();
		SpiceHost.signedInUser("Marta");
		String guid = longRide(app);
		RideDao rides = new RideDao(DatabaseHelper.getInstance(app));
		// Two photos taken during the ride, chosen for its upload.
		rides.updateNumMediaToUpload(2, guid);
		photoChosen(app, guid, "ribera.jpg");
		photoChosen(app, guid, "puente.jpg");

		RideSummaryActivity summary = Robolectric.buildActivity(RideSummaryActivity.class).setup().get();
		ShadowDialog.getLatestDialog().dismiss();
		// Picks a difficulty, then goes through the route-creation step to the name field.
		summary.findViewById(R.id.diff_1).performClick();
		summary.findViewById(R.id.bt_one_b_four).performClick();
		summary.findViewById(R.id.btn_ok_create).performClick();
		SpiceHost.until(() -> summary.findViewById(R.id.route_name) != null);
		((TextView) summary.findViewById(R.id.route_name)).setText("Ribera " + guid.substring(0, 6));
		// The view with id 1 shows up later, so the test polls for it before the click.
		SpiceHost.until(() -> summary.findViewById(1) != null);
		summary.findViewById(1).performClick();
		summary.findViewById(R.id.bt_one_b_four).performClick();
		int routeId = SpiceHost.startedActivity(ShareActivity.class).getIntExtra("idToShare", 0);
		// The server waits for the photos: the route stays pending.
		assertTrue(rides.hasPendingUpload());

		// Opening home starts UploadRideMediaService; the test then runs that intent itself
		// through buildIntentService.
		Robolectric.buildActivity(HomeUserActivity.class).setup();
		Intent upload = SpiceHost.startedService(com.dalnetix.bcc.es.services.local.UploadRideMediaService.class);
		Robolectric.buildIntentService(com.dalnetix.bcc.es.services.local.UploadRideMediaService.class, upload)
				.create().handleIntent();
		assertEquals(0, rides.getNumMediaToUpload(guid));
		assertTrue(!rides.hasPendingUpload());

		// The route's detail counts its photos, and its photos screen shows them.
		RouteDetailActivity detail = Robolectric.buildActivity(RouteDetailActivity.class,
				new Intent(app, RouteDetailActivity.class).putExtra("id", routeId)).setup().get();
		TextView photos = detail.findViewById(R.id.fotos_text);
		// The route detail caches a rounded thumbnail of each photo under the route's id; two
		// files mean both photos.
		java.io.File thumbnails = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
				"Android/data/com.dalnetix.bcc.es/images/cache/routes/" + routeId + "/rounded");
		SpiceHost.until(() -> thumbnails.list() != null && thumbnails.list().length == 2);
		assertEquals("2 fotos", photos.getText().toString());
		// A tap on the photo count opens the grid of the route's photos.
		com.dalnetix.bcc.es.Finger.tap(photos);
		android.widget.GridView grid = detail.findViewById(R.id.img_container);
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void aRideSavedAsARouteIsFoundByTheRoutesList() {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.appStarted();
		SpiceHost.signedInUser("Raúl");
		longRide(app);
		RideSummaryActivity summary = Robolectric.buildActivity(RideSummaryActivity.class).setup().get();
		ShadowDialog.getLatestDialog().dismiss();

		summary.findViewById(R.id.diff_1).performClick();
		summary.findViewById(R.id.bt_one_b_four).performClick();
		summary.findViewById(R.id.btn_ok_create).performClick();
		SpiceHost.until(() -> summary.findViewById(R.id.route_name) != null);
		// A random suffix makes the title match only this route in the search.
		String title = "Orilla " + UUID.randomUUID().toString().substring(0, 6);
		((TextView) summary.findViewById(R.id.route_name)).setText(title);
		SpiceHost.until(() -> summary.findViewById(1) != null);
		summary.findViewById(1).performClick();
		summary.findViewById(R.id.bt_one_b_four).performClick();
		assertEquals("route", SpiceHost.startedActivity(ShareActivity.class).getStringExtra("entityToShare"));

		RoutesListActivity routes = Robolectric.buildActivity(RoutesListActivity.class).setup().get();
		android.widget.ListView list = routes.findViewById(R.id.rutas_list);
		// Three or more rows show the list has loaded before the search is typed.
		SpiceHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		((android.widget.EditText) routes.findViewById(R.id.txt_search)).setText(title);
		routes.findViewById(R.id.advanced_search_bt).performClick();
		// The search must narrow the list to exactly the route just saved.
		SpiceHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(title, ((com.dalnetix.bcc.es.model.Route) list.getAdapter().getItem(0)).title);
	}

	@Test
	public void aRideDeletedFromItsSummaryIsGone() {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.signedInUser("Sara");
		// "[]" stores an empty track, unlike the empty string of the no-track test.
		String guid = storedRide(app, "[]");
		RideDao rides = new RideDao(DatabaseHelper.getInstance(app));
		RideSummaryActivity summary = Robolectric.buildActivity(RideSummaryActivity.class).setup().get();
		ShadowDialog.getLatestDialog().dismiss();

		// Discarding asks for confirmation; the positive button of that dialog deletes the ride.
		summary.findViewById(R.id.discard_button).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				.performClick();
		// The ride is deleted asynchronously, so the test polls until its guid is gone.
		SpiceHost.until(() -> rides.getRide(guid).getGuid() == null);
		assertEquals(HomeUserActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPhotoLeftOutOnTheRoutesPhotoStepIsNotUploadedAndTheNameTypedBeforeStays() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.signedInUser("Elena");
		String guid = storedRide(app, "[]");
		RideDao rides = new RideDao(DatabaseHelper.getInstance(app));
		// One photo is counted for upload, to check that leaving it out brings the count to 0.
		rides.updateNumMediaToUpload(1, guid);
		com.dalnetix.bcc.es.model.Area photo = photoChosen(app, guid, "orilla.jpg");
		com.dalnetix.bcc.es.database.ImageDao images = new com.dalnetix.bcc.es.database.ImageDao(DatabaseHelper.getInstance(app));

		RideSummaryActivity summary = Robolectric.buildActivity(RideSummaryActivity.class).setup().get();
		ShadowDialog.getLatestDialog().dismiss();
		summary.findViewById(R.id.bt_one_b_four).performClick();
		summary.findViewById(R.id.btn_ok_create).performClick();
		SpiceHost.until(() -> summary.findViewById(R.id.route_name) != null);
		((TextView) summary.findViewById(R.id.route_name)).setText("Orilla");
		summary.findViewById(R.id.check_photos_container).performClick();
		SpiceHost.until(() -> summary.findViewById(R.id.img_container) != null);
		android.widget.GridView grid = summary.findViewById(R.id.img_container);
		// Clicking the grid's first item leaves the photo out: its selected flag becomes 0 and the
		// upload count drops from 1 to 0.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(0, rides.getNumMediaToUpload(guid));
		assertEquals(0, images.findArea(photo.getGuid()).getSelected());

		// Saving the photo step removes the grid; the name typed before it must still be there.
		summary.findViewById(R.id.save_photos).performClick();
		SpiceHost.until(() -> summary.findViewById(R.id.img_container) == null);
		assertEquals("Orilla", ((TextView) summary.findViewById(R.id.route_name)).getText().toString());
	}

	@Test
	public void aRideWithNoTrackIsDroppedWhenItsDialogIsAccepted() {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.signedInUser("Olga");
		// No point was stored for it.
		String guid = storedRide(app, "");
		RideDao rides = new RideDao(DatabaseHelper.getInstance(app));
		// A ride whose track is empty opens a dialog at once; accepting it deletes the ride and
		// goes home.
		Robolectric.buildActivity(RideSummaryActivity.class).setup();

		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				.performClick();
		SpiceHost.until(() -> rides.getRide(guid).getGuid() == null);
		SpiceHost.startedActivity(HomeUserActivity.class);
	}
}
