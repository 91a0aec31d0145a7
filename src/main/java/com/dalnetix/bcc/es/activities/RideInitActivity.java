/*
 * Runs the ride-recording screen: on creation it either resumes the first unsynced ride from the
 * database or inserts a new one, then shows a status fragment or a full map fragment in one
 * container. A Google API client delivers fused location fixes, which move the shown fragment's
 * map and can trigger a geocode request through the spice manager. Start, pause and finish drive a
 * background recording service, the ride status stored in the database and a single notification;
 * finishing hands the ride guid to the image-parsing screen. Ride and parent-route points arrive
 * as JSON strings in preferences and are drawn as polylines with start and end markers, and picked
 * or taken photos are stored as an area plus a photo record linked to the ride by guid.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.ImageDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.database.RouteFileDao;
import com.dalnetix.bcc.es.fragments.RideMapFragment;
import com.dalnetix.bcc.es.fragments.RideStatusFragment;
import com.dalnetix.bcc.es.model.Activity2;
import com.dalnetix.bcc.es.model.Area;
import com.dalnetix.bcc.es.model.Location2;
import com.dalnetix.bcc.es.model.Photo;
import com.dalnetix.bcc.es.services.local.RunningRideService;
import com.dalnetix.bcc.es.services.requests.GeocodeRequest;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the Play services connection callbacks and the location listener itself, so the
 * client built in onCreate reports connection events and fixes straight to this activity.
 */
public class RideInitActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	/**
	 * Reused for every start and stop: startRide writes the ride extras into it before starting
	 * the service, and pauseRide stops the service with the same intent.
	 */
	public Intent serviceIntent;
	public IntentFilter broadcastFilter;
	/**
	 * Latest fix, or null until the first one arrives; onLocationChanged uses that null to zoom on
	 * the first fix and only pan afterwards, and the value is kept across pause and resume.
	 */
	public Location location;	
	/**
	 * Set in onCreate and read by nearly every later method for its guid and status, so it must be
	 * non-null before showFragment, the ride buttons or the photo result run.
	 */
	public Activity2 currentRide;
	/**
	 * True only when the launching intent carries the extra autoStart set to true; it reaches the
	 * fragments as the mustStart argument.
	 */
	public boolean autoStart;
	public String routesUrl = "https://secure.rides.example/" + "services/route/otherroutes";

	FragmentManager fragmentManager;
	/**
	 * Previous fix, compared in onLocationChanged so an equal repeated fix does not redraw the map
	 * or request a geocode again.
	 */
	private Location lastLocation;
	PolylineOptions parentRouteOptions;
	private PolylineOptions currentRouteOptions;
	private File photoFile;
	private Fragment currentFragment;

	private SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);

	private GoogleApiClient googleApiClient;
	/**
	 * onConnected asks for location updates only while this is true, so a connection that
	 * completes after onPause does not start updates.
	 */
	boolean resumed;

	LocationRequest locationRequest;
	NotificationManager notificationManager;
	/**
	 * Tag of the fragment now in the container; showFragment also reads the old value to pick the
	 * return animation from the full map.
	 */
	String fragmentTag;
	NotificationCompat.Builder notificationBuilder;

	private boolean showingMap = false;
	/**
	 * routeLatLngs caches the parsed parent route so later redraws skip the JSON; rideLatLngs
	 * holds the drawn ride points, whose count decides whether drawCurrentRide redraws.
	 */
	public List<Location2> storedPoints = new ArrayList<Location2>();
	public List<LatLng> routeLatLngs = new ArrayList<LatLng>();
	public List<LatLng> rideLatLngs = new ArrayList<LatLng>();
	public String parentRouteMapPoints = new String();
	private Polyline currentRoute;
	Polyline parentRoute = null;
	/**
	 * The receiver and both response handlers get this activity so they can call back into it when
	 * broadcasts and request results arrive.
	 */
	public BroadcastReceiver rideStatusReceiver = new RideInitBroadcastReceiver(this);
	private ToastErrorListener geocodeListener = new RideInitGeocodeResponseHandler(this, this);
	private ProgressHidingListener routeFetchListener = new RideInitResponseHandler(this, this);

	public DatabaseHelper database = null;
	public RideDao rideDao = null;
	int provinceId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requireLogin();

		initNewRelic();

		setContentView(R.layout.activity_raid_init);
		setupSlidingMenu(savedInstanceState, true, R.string.one_a_header_text);
		showRightMenu();

		fragmentManager = getSupportFragmentManager();

		// Called to (re)start the service.
		serviceIntent = new Intent(this, RunningRideService.class);

		// Sets up broadcast filter
		broadcastFilter = new IntentFilter("com.dalnetix.bcc.es.services.local.RunningActivityService.BROADCAST");

		// Only built here; connecting happens in onStart and onResume, and the location updates
		// start from onConnected.
		googleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(LocationServices.API)
		.build();

		resumed = false;

		// Asks for high-accuracy fixes about every 5000 ms, while accepting them as often as every
		// 1000 ms when another client gets them sooner.
		locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(5000);
		locationRequest.setFastestInterval(1000);

		notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Auto-cancel is off so tapping the notification, which reopens this activity, does not
		// remove it while a ride is recorded.
		notificationBuilder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_launcher)
		.setLargeIcon(((BitmapDrawable)getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
		.setAutoCancel(false);

		autoStart = false;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getBoolean("autoStart")) {
				autoStart = true;
			}
		}

		database = DatabaseHelper.getInstance(this);
		rideDao = new RideDao(database);

		// -1 means there is no unsynced ride, so a new one is created; 0 to 3 resume the first
		// unsynced ride. Any other value leaves currentRide null, and showFragment below would
		// then fail on currentRide.getStatus().
		int unfinished = rideDao.getFirstUnsyncedStatus();
		Activity2 activity = new Activity2();

		switch (unfinished) {
		case -1:
			// 0 stands for no parent route; a from_route extra replaces it and is also saved in
			// preferences, where drawParentRoute reads it to fetch that route.
			int request_id = 0;
			Bundle b = getIntent().getExtras();
			if (b != null && b.get("from_route") != null) {
				request_id = b.getInt("from_route");
				PreferencesHelper.putInt(this, "current_parent_ride", request_id);
			}

			// The generated UUID is stored as the guid and serves as the ride's key in every
			// later DAO call and extra.
			String newRideGuid = AppUtils.newUuid();
			long timeStamp = System.currentTimeMillis();

			activity = new Activity2();
			activity.setGuid(newRideGuid);
			activity.setUserId(PreferencesHelper.getInt(this, "axa_bcc_user_id"));
			activity.setParentRouteId(request_id);
			activity.setProvinceId(provinceId);
			activity.setDateCreated(timeStamp);

			// insertRide returns -1 when the row could not be written; only any other result makes
			// the new ride current.
			long done = rideDao.insertRide(activity);
			if (done != -1) {
				currentRide = activity;
			}
			break;
		// Cases 0 to 3 all load the same first unsynced ride; the stored status is passed on
		// unchanged to the fragment as rideStatus.
		case 0:
			activity = rideDao.getFirstUnsyncedRide();
			currentRide = activity;
			break;
		case 1:
			activity = rideDao.getFirstUnsyncedRide();
			currentRide = activity;
			break;
		case 2:
			activity = rideDao.getFirstUnsyncedRide();
			currentRide = activity;
			break;
		case 3:
			activity = rideDao.getFirstUnsyncedRide();
			currentRide = activity;
			break;
		default:
			break;
		}

		// Needs currentRide set, since the fragment arguments read its status and guid.
		showFragment(0);
	}

	@Override
	public void onBackPressed() {
		// From the full map, back returns to the status fragment instead of leaving; otherwise the
		// screen closes with a slide animation.
		if(showingMap) {
			showFragment(0);
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The spice manager must be started before drawParentRoute or requestRideInit can execute
		// requests through it.
		spiceManager.start(this);
		// The status receiver is registered here only while the recording service is running;
		// startRide registers it when a ride begins.
		if(isRideServiceRunning()) {
			registerReceiver(rideStatusReceiver, broadcastFilter);
		}
		googleApiClient.connect();
		registerReceivers();
	}

	@Override
	protected void onStop() {
		super.onStop();

		spiceManager.shouldStop(); 
		// Updates can only be removed through a connected client, so this is skipped when onPause
		// has already disconnected it.
		if(googleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
		}
		googleApiClient.disconnect();
		unregisterReceivers();
	}

	@Override
	public void onPause() {
		// resumed goes false together with the disconnect, so a later onConnected does not request
		// updates until onResume sets it again.
		if(googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
		resumed = false;
		if(isRideServiceRunning()) {
			unregisterReceiver(rideStatusReceiver);
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		if(isRideServiceRunning()) {
			registerReceiver(rideStatusReceiver, broadcastFilter);
		}

		// Set before connect, because onConnected runs only once the connection completes and
		// checks this flag to start the updates.
		resumed = true;
		// onPause disconnects the client: it connects again so that the fixes go on.
		googleApiClient.connect();
		super.onResume();
	}

	//==========================================================================
	// GooglePlayServices response handling.
	//==========================================================================

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// If possible, resolve the error
		if (result.hasResolution())  {
			try {
				// Shows the Play services resolution for the failure when one exists; without a
				// resolution the failure is ignored.
				result.startResolutionForResult(this, 49404);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// We have location available. Update map UI and request geocoding.
		if(location != null) {
			// A fix kept from before the pause re-centres the map with zoom as soon as the client
			// reconnects, before any new fix arrives.
			updateMapWithLocation(true);
			requestRideInit();
		}

		// If the user resumed the activity, then start the location update requests.
		if(resumed) {
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
		}
	}

	@Override
	public void onConnectionSuspended(int something) {
	}

	@Override
	public void onLocationChanged(Location location) {
		// Zoom only on the first fix ever received; later fixes just pan, so the user's zoom level
		// is kept.
		boolean firstTime = false;

		if(this.location == null) {
			firstTime = true;
		}

		this.location = location;

		if(this.location != null && !this.location.equals(lastLocation)) {
			updateMapWithLocation(firstTime);
			// requestRideInit reads location, which is non-null here, as it also is in
			// onConnected, its only other caller.
			requestRideInit();
		}

		lastLocation = this.location;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 100 is the request code showPhotoChooser uses, for both the gallery pick and the camera.
		case 100:
			// If an image was selected or taken
			if (resultCode == Activity.RESULT_OK) {
				// Final location of the stored image; the picked or taken file is moved or copied
				// here before any record is written.
				File imageFile = AppUtils.createImageFile("routes", new String());
				final String [] filePathColumn = { MediaStore.Images.Media.DATA };
				// Defaults to the camera's file; it is replaced only when the result carries a
				// content URI whose DATA column gives a path, that is, a gallery pick.
				File tmp = photoFile;

				if (data != null) {
					final Uri imageUri = data.getData();

					if(imageUri != null) {
						Cursor c = getContentResolver().query(imageUri, filePathColumn, null, null, null);
						if(c != null) {
							if(c.moveToFirst()) {
								int columnIndex = c.getColumnIndex(filePathColumn[0]);
								if(c.getString(columnIndex) != null) {
									tmp = new File(c.getString(columnIndex));
								}
							}
							c.close();
						}
					}
				}

				// Moves the taken image to its final location; a picked one is copied, so that the
				// user's own photo stays where it is
				if(tmp != null && tmp.isFile() && (tmp == photoFile ? tmp.renameTo(imageFile) : AppUtils.copyFile(tmp, imageFile))) {
					// Saves the image in the database
					database = DatabaseHelper.getInstance(this);
					ImageDao imageDao = new ImageDao(database);
					RouteFileDao routeDao = new RouteFileDao(database);
					rideDao = new RideDao(database);

					Area area = new Area();
					area.setGuid(AppUtils.newUuid());
					// Without a fix the area keeps no coordinates but is still saved.
					if(location != null) {
						area.setLatitude(location.getLatitude());
						area.setLongitude(location.getLongitude());
					}
					// The area is linked to the ride by the ride's guid, and the photo to the area by
					// the area's guid.
					area.setRideGuid(currentRide.getGuid());
					area.setSelected(1);
					area.setType(0);
					area.setPath(imageFile.getAbsolutePath());
					area.setTimestamp(System.currentTimeMillis());
					imageDao.insert(area);

					Photo photo = new Photo();
					photo.setGuid(AppUtils.newUuid());
					photo.setImageGuid(area.getGuid());
					// Reads the bytes from the moved or copied file, since the source may already
					// be gone after renameTo.
					photo.setData(AppUtils.readFileBytes(imageFile));
					routeDao.insert(photo);

					// The count is read from the database and written back plus one to both the
					// ride and the row; for example 2 becomes 3.
					int media = rideDao.getNumMediaToUpload(currentRide.getGuid());
					currentRide.setNumMediaToUpload(media + 1);
					rideDao.updateNumMediaToUpload(media + 1, currentRide.getGuid());

					// Only the camera's file is the app's own to remove; a picked photo stays the user's.
					if(tmp == photoFile) {
						tmp.delete();
					}
				}
			}
			onLowMemory();
			System.gc();
			break;
		}
	}

	public final void showPhotoChooser() {
		// Intent to pick
		Intent pickIntent = new Intent(Intent.ACTION_PICK);
		pickIntent.setType("image/*");
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Selects the temporary file storage by the camera
		photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
				File.separator + "Android/data/com.dalnetix.bcc.es/images" +
				File.separator + "routes", "tmp.jpg");
		// Ensures an empty file exists before the camera writes to it: missing parent directories
		// are made first, and an old tmp.jpg is deleted and created again so no earlier photo is
		// left in it.
		if(photoFile.exists() == false) {
			try {
				if(photoFile.getParentFile().exists() == false) {
					photoFile.getParentFile().mkdirs();
				}
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			photoFile.delete();
			try {
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Sets the file as the extra output
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		camera.putExtra("from_camera", true);

		// Creates an Intent to let the user pick a source for the picture
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INTENT, pickIntent);
		chooser.putExtra(Intent.EXTRA_TITLE, "Fotos");
		Intent[] extraIntents = {camera};
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		startActivityForResult(chooser, 100);
	}

	//==========================================================================
	// UTILS FOR THE A-SIDE ACTIVITY
	//==========================================================================

	public final void showFragment(int fragment) {
		// 0 shows the status fragment; any other value shows the full map fragment.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// Handles the embedded map fragment, if present
		Fragment maybeMap = getSupportFragmentManager().findFragmentById(R.id.map_view);
		// An embedded map fragment found under that view id is removed in the same transaction as
		// the replacement.
		if(maybeMap != null) {
			ft.remove(maybeMap);
		}

		// Sets up fragment arguments
		Bundle args = new Bundle();
		// Read from currentRide, so showFragment must not run before onCreate has set the ride.
		args.putBoolean("mustStart", autoStart);
		args.putInt("rideStatus", currentRide.getStatus());
		args.putString("rideGuid", currentRide.getGuid());

		if(fragment == 0) {
			trackScreen("Grabar actividad");
			// The slide-down animation is used only when coming back from the full map, which the
			// old fragmentTag shows.
			if(fragmentTag != null && fragmentTag.equals("com.dalnetix.bcc.es.full_map_fragment_tag")) {
				ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom);
			}
			currentFragment = RideStatusFragment.newInstance();
			fragmentTag = "com.dalnetix.bcc.es.init_activity_fragment_tag";
			showingMap = false;
		} else {
			trackScreen("Grabar actividad > Mapa");
			currentFragment = RideMapFragment.newInstance();
			fragmentTag = "com.dalnetix.bcc.es.full_map_fragment_tag";
			showingMap = true;

			ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
		}

		ft.replace(R.id.activity_fragment_container, currentFragment, fragmentTag);
		// The transaction runs only after commit, so the new fragment already has these arguments
		// when it is created.
		currentFragment.setArguments(args);
		ft.commit();
	}

	//==========================================================================
	// HELPER METHODS FOR BUTTON CALLBACKS
	//==========================================================================

	private void updateRideStatus(int status) {
		// The status is kept equal in memory and in the database; startRide sets 2, pauseRide 1
		// and finishRide 3.
		currentRide.setStatus(status);
		rideDao.updateStatus(status, currentRide.getGuid());
	}

	public final void startRide() {
		// Start the service.
		serviceIntent.putExtra("currentRideGuid", currentRide.getGuid());
		serviceIntent.putExtra("currentRideStatus", currentRide.getStatus());
		startService(serviceIntent);
		// Start the service broadcast receiver.
		registerReceiver(rideStatusReceiver, broadcastFilter);
		// Update activity status in database.
		updateRideStatus(2);
		// Update notification.
		notificationBuilder.setContentTitle("Grabando actividad");
		notificationBuilder.setContentText("Grabando actividad");
		notificationBuilder.setTicker("Grabando");
		// Makes notification launch this Activity
		Intent notIntent = new Intent(getApplicationContext(), RideInitActivity.class);
		PendingIntent resultPendingIntent =
				PendingIntent.getActivity(this, 0, notIntent, 0);
		notificationBuilder.setContentIntent(resultPendingIntent);
		// Launch notification.
		notificationManager.notify(303040506, notificationBuilder.build() );
	}

	public final void pauseRide() {
		// Stop the service.
		stopService(serviceIntent);
		// Stop the service broadcast receiver.
		unregisterReceiver(rideStatusReceiver);
		// Update activity status in database.
		updateRideStatus(1);
		// Update notification.
		notificationBuilder.setContentTitle("Actividad pausada");
		notificationBuilder.setContentText("Actividad pausada");
		notificationBuilder.setTicker("Pausa");
		// Makes notification launch this Activity
		Intent notIntent = new Intent(getApplicationContext(), RideInitActivity.class);
		PendingIntent resultPendingIntent =
				PendingIntent.getActivity(this, 0, notIntent, 0);
		notificationBuilder.setContentIntent(resultPendingIntent);
		// Launch notification.
		notificationManager.notify(303040506, notificationBuilder.build() );
	}

	public final void finishRide() {
		// Reset current running ride points buffer.
		PreferencesHelper.putValue(this, "current_ride_points", "", 2);
		PreferencesHelper.putValue(this, "current_parent_ride_points", "", 2);
		PreferencesHelper.putInt(this, "current_parent_ride", 0);
		// Update activity status in database.
		updateRideStatus(3);
		// Update notification.
		notificationBuilder.setContentTitle("Actividad finalizada");
		notificationBuilder.setContentText("Actividad finalizada");
		notificationBuilder.setTicker("Finalizada");
		// Makes notification launch this Activity.
		Intent notIntent = new Intent(getApplicationContext(), RideInitActivity.class);
		PendingIntent resultPendingIntent =
				PendingIntent.getActivity(this, 0, notIntent, 0);
		notificationBuilder.setContentIntent(resultPendingIntent);
		// Launch notification.
		notificationManager.notify(303040506, notificationBuilder.build() );
		// Cancel notification.
		notificationManager.cancel(303040506);
		// Start images parsing activity.
		Intent i = new Intent(this, ParseImagesActivity.class);
		// The guid is the only link the image-parsing screen gets to this ride; this screen then
		// closes.
		i.putExtra("rideGuid", currentRide.getGuid());
		startActivity(i);
		// Close this screen.
		finish();
	}

	//==========================================================================
	// HELPER METHODS FOR LOCATION AND MAP UPDATING
	//==========================================================================

	private void updateMapWithLocation(boolean zoomToRange) {
		// fragmentTag always names the fragment in the container; the cast matches the showingMap
		// state set in showFragment. Before the fragment is attached the lookup returns null and
		// nothing is moved: the fragment centres its map on the location when its view is made.
		if(fragmentManager.findFragmentByTag(fragmentTag) == null) {
			return;
		}
		if(showingMap) {
			RideMapFragment mapFragment = (RideMapFragment)fragmentManager.findFragmentByTag(fragmentTag);
			// The first fix uses focusOn or centerMapOn to zoom in; later fixes use panTo or
			// moveMapTo and keep the zoom.
			if(zoomToRange) {
				mapFragment.focusOn(new LatLng(location.getLatitude(), location.getLongitude()));
			} else {
				mapFragment.panTo(new LatLng(location.getLatitude(), location.getLongitude()));
			}
		} else {
			RideStatusFragment statusFragment = (RideStatusFragment)fragmentManager.findFragmentByTag(fragmentTag);
			if(zoomToRange) {
				statusFragment.centerMapOn(new LatLng(location.getLatitude(), location.getLongitude()));
			} else {
				statusFragment.moveMapTo(new LatLng(location.getLatitude(), location.getLongitude()));
			}
		}
	}

	//==========================================================================
	// HELPER METHODS FOR REQUESTING GEOCODE INFORMATION
	//==========================================================================

	private void requestRideInit() {
		// A geocode is requested only when the ride has no province set or its status is still 0.
		if(currentRide.getProvinceId() == 0 || currentRide.getStatus() == 0) {
			// The request carries only the current coordinates; its result goes to
			// geocodeListener.
			GeocodeRequest request = new GeocodeRequest(this, "", location.getLatitude(), location.getLongitude());
			spiceManager.execute(request, geocodeListener);
		}
	}

	//==========================================================================
	// HELPER METHODS FOR DRAWING
	//==========================================================================

	public final void drawCurrentRide(GoogleMap map) {
		if(map == null) {
			return;
		}

		// The stored value is a JSON array of points, each [longitude, latitude] with an optional
		// third marker entry; an empty string means nothing has been recorded yet.
		String ridePointsArray = PreferencesHelper.getString(this, "current_ride_points");
		if(!ridePointsArray.equals("")) { 
			currentRouteOptions = new PolylineOptions()
			.width(12)
			.color(0xff0000ff);
			try {
				JSONArray projectionArray = new JSONArray(ridePointsArray);
				String markerTitle;
				// Redraws only when more points are stored than drawn; for example with 5 drawn
				// and 7 stored, the old line is removed and all 7 are drawn again.
				if(projectionArray.length() > 0 && rideLatLngs.size() < projectionArray.length()) {
					if(currentRoute != null) {
						currentRoute.remove();
					}

					currentRoute = map.addPolyline(currentRouteOptions);
					List<LatLng> currentPoints = currentRoute.getPoints();

					// Traverse the current ride projection.
					for(int j = 0; j < projectionArray.length(); j++) {
						JSONArray coords = projectionArray.getJSONArray(j);
						// Index 1 is latitude and index 0 longitude; commas become dots, so a
						// stored "40,5" parses as 40.5.
						double latitude = Double.parseDouble(coords.getString(1).replace(",", "."));
						double longitude = Double.parseDouble(coords.getString(0).replace(",", "."));

						String specialMarker = new String();
						if(coords.length() > 2) {
							specialMarker = coords.getString(2);
						}

						LatLng point = new LatLng(latitude, longitude);

						// The start marker "i" is placed before its point is added and the end
						// marker "f" after, both at that point's position.
						if(specialMarker.equals("i")) {
							markerTitle = "Inicio de la ruta";
							map.addMarker(new MarkerOptions()
							.position(point)
							.title(markerTitle)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_init)));
						}

						// Adds point to route.
						currentPoints.add(point);

						if(specialMarker.equals("f")) {
							markerTitle = "Final de la ruta";
							map.addMarker(new MarkerOptions()
							.position(point)
							.title(markerTitle)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_end)));
						}
					}
					currentRoute.setPoints(currentPoints);
					// Keeping the drawn list lets the next call compare its size with the stored
					// array.
					rideLatLngs = currentPoints;
				}
			} catch (JSONException e) { e.printStackTrace(); }
		}
	}

	public final void drawParentRoute(GoogleMap myMap) {
		if(myMap == null) {
			return;
		}

		String parentRidePointsArray = PreferencesHelper.getString(this, "current_parent_ride_points");
		// With no stored parent points, the route is requested by the id saved in preferences and
		// this call draws nothing; the result goes to routeFetchListener.
		if(parentRidePointsArray.equals("")) {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("type", "route"));
			params.add(new BasicNameValuePair("route_id", String.valueOf(PreferencesHelper.getInt(this, "current_parent_ride"))));

			OptionalParamsRequest request = new OptionalParamsRequest(this, routesUrl, params);
			spiceManager.execute(request, routeFetchListener);
		} else { 
			parentRouteOptions = new PolylineOptions()
			.width(12)
			.color(getResources().getColor(R.color.one_a_button_one_bg));

			// The JSON is parsed only on the first draw; later calls reuse routeLatLngs and only
			// re-add the line.
			if(routeLatLngs.isEmpty()) {
				try {
					JSONArray parentProjectionArray = new JSONArray(parentRidePointsArray);
					String markerTitle;
					if(parentProjectionArray.length() > 0) {
						JSONArray parentCoords;
						String specialMarker;

						if(parentRoute != null) {
							parentRoute.remove();
						}
						parentRoute = myMap.addPolyline(parentRouteOptions);
						List<LatLng> parentPoints = parentRoute.getPoints();

						// Traverse the route.
						for(int i = 0; i < parentProjectionArray.length(); i++) {
							parentCoords = parentProjectionArray.getJSONArray(i);
							for(int k = 0; k < parentCoords.length(); k++) {
								JSONArray parentFCoords = parentCoords.getJSONArray(k);
								double parentLat = Double.parseDouble(parentFCoords.getString(1).replace(",", "."));
								double parentLon = Double.parseDouble(parentFCoords.getString(0).replace(",", "."));

								specialMarker = new String();
								if(parentFCoords.length() > 2) {
									specialMarker = parentFCoords.getString(2);
								}

								// Only the very first point of the first segment moves the camera,
								// centring it there at zoom 12.5.
								if(i == 0 && k == 0) {
									myMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(parentLat, parentLon)));
									myMap.moveCamera(CameraUpdateFactory.zoomTo(12.5f));
								}

								LatLng point = new LatLng(parentLat, parentLon);

								if(specialMarker.equals("i")) {
									markerTitle = "Inicio de la ruta de origen";
									myMap.addMarker(new MarkerOptions()
									.position(point)
									.title(markerTitle)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_init)));
								}

								//Adds point.
								parentPoints.add(point);

								if(specialMarker.equals("f")) {
									markerTitle = "Final de la ruta de origen";
									myMap.addMarker(new MarkerOptions()
									.position(point)
									.title(markerTitle)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_end)));
								}
							}
						}
						parentRoute.setPoints(parentPoints);
						routeLatLngs = parentPoints;	// Keeps the parsed points for later redraws
					}
				} catch (JSONException e) { e.printStackTrace(); }
			} else {
				// A cached redraw removes the old line only when it holds points, then draws a new
				// line from routeLatLngs.
				if(parentRoute != null && parentRoute.getPoints().size() > 0) {
					parentRoute.remove();
				}
				parentRoute = myMap.addPolyline(parentRouteOptions);
				parentRoute.setPoints(routeLatLngs);
			}
		}
	}

}
