/*
 * Shows the live status screen of one ride: counters for time, distance, CO2, calories and money,
 * a map with the route, and the controls that start, pause, resume and end it. onCreateView reads
 * "rideStatus" and "rideGuid" from the arguments and loads the stored ride from the database to
 * fill the counters. It then hooks up the shared map and chooses which control is visible from the
 * status, the host's autoStart flag and whether the host's ride service runs. The listener classes
 * in this package read and write the package-private fields and call pauseRide, so those fields
 * are state shared between the fragment and its listeners.
 */
package com.dalnetix.bcc.es.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.BaseActivity;
import com.dalnetix.bcc.es.activities.RideInitActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.PointDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.database.StageDao;
import com.dalnetix.bcc.es.model.Activity2;
import com.dalnetix.bcc.es.model.Duration;
import com.dalnetix.bcc.es.model.Location2;
import com.dalnetix.bcc.es.model.TextLoader;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.FontHelper;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public final class RideStatusFragment extends Fragment {

	private PolylineOptions routeOptions;

	private ImageView touchOverlay;

	private TextView dotText;
	private TextView dotsText;
	private TextView hoursLabel;
	private TextView minsLabel;
	private TextView secondsLabel;

	private TextView dateText;

	private TextView distanceText;
	private TextView distanceBox1Text;
	private TextView distanceBox2Text;
	private TextView eurosBox1Text;
	private TextView eurosBox2Text;
	private TextView eurosText;
	private TextView co2Text;
	private TextView co2Box1Text;
	private TextView co2Box2Text;
	private TextView caloriesBox1Text;
	private TextView caloriesBox2Text;
	private TextView caloriesText;
	private TextView hoursText;
	private TextView minutesText;
	private TextView secondsText;

	private ImageView zoomControl;

	private ImageView cameraIcon;

	LinearLayout endResumeContainer;
	ScrollView scrollView;

	SeekBar slider;
	Button startButton;

	private Button resumeButton;
	private Button endButton;

	private TextLoader textLoader;

	/**
	 * Package-private so the listeners can test it; each shown path adds the current position to
	 * storedPoints only while this is non-null.
	 */
	Polyline routeLine;

	private boolean hasParentRide;

	/**
	 * Set from the arguments, by restoreState and by the controls: 1 shows the end/resume buttons,
	 * 2 is set by pauseRide, and 3 marks a ride that is not synced.
	 */
	int rideStatus;

	/**
	 * Whatever resolveDrawable returns for the scroll view background, held by this fragment alone.
	 */
	private Drawable backgroundDrawable;

	/**
	 * Static, so it is built once and then shared by every instance; the label drawn into it on
	 * the first build is reused on all later calls.
	 */
	private static Drawable sliderDrawable;

	private DatabaseHelper database;

	private RideDao rideRepository;

	private StageDao stageRepository;
	private PointDao pointRepository;

	private GoogleMap map;

	/**
	 * Database key of the shown ride; ConfirmSyncClickListener also passes it on to the image
	 * parsing screen.
	 */
	String rideGuid;

	/**
	 * Looked up in the host activity's fragment manager by the map_view id, not among this
	 * fragment's own children.
	 */
	private Fragment mapFragment; 

	/**
	 * The bundle starts empty, so the caller must add "rideGuid" and "rideStatus" before the view
	 * is created; otherwise rideStatus reads as 0 and rideGuid as null.
	 */
	public static RideStatusFragment newInstance() {
		final RideStatusFragment fragment = new RideStatusFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	/**
	 * Android recreates fragments through this public no-argument constructor, so it must stay.
	 */
	public RideStatusFragment() {}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final Bundle b = getArguments();

		final View v0 = inflater.inflate(R.layout.fragment_init_activity, container, false);

		textLoader = ((BaseActivity) getActivity()).localizer;

		// The host must be a RideInitActivity or this cast throws; its autoStart flag selects the
		// auto-start branch further down.
		hasParentRide = ((RideInitActivity) getActivity()).autoStart;

		rideStatus = b.getInt("rideStatus");

		rideGuid = b.getString("rideGuid");

		dotText = (TextView) v0.findViewById(R.id.dot_text);
		dotsText = (TextView) v0.findViewById(R.id.dots_text);

		hoursLabel = (TextView) v0.findViewById(R.id.hours_text);
		minsLabel = (TextView) v0.findViewById(R.id.mins_text);
		secondsLabel = (TextView) v0.findViewById(R.id.seconds_text);

		distanceBox1Text = (TextView) v0.findViewById(R.id.b1_text);
		distanceBox2Text = (TextView) v0.findViewById(R.id.b1_text2);
		eurosBox1Text = (TextView) v0.findViewById(R.id.b2_text);
		eurosBox2Text = (TextView) v0.findViewById(R.id.b2_text2);
		co2Box1Text = (TextView) v0.findViewById(R.id.b3_text);
		co2Box2Text = (TextView) v0.findViewById(R.id.b3_text2);
		caloriesBox1Text = (TextView) v0.findViewById(R.id.b4_text);
		caloriesBox2Text = (TextView) v0.findViewById(R.id.b4_text2);

		dateText = (TextView) v0.findViewById(R.id.date_text);
		// Shows today's date at view creation in the medium locale format, not the date stored
		// with the ride.
		final DateFormat fmt = DateFormat.getDateInstance(DateFormat.MEDIUM);
		final String date = fmt.format(new Date());
		dateText.setText(date);

		resumeButton = (Button) v0.findViewById(R.id.bt_resume);

		endButton = (Button) v0.findViewById(R.id.bt_end);

		startButton = (Button) v0.findViewById(R.id.button_activity_start);

		slider = (SeekBar) v0.findViewById(R.id.seek_activity_start);

		zoomControl = (ImageView) v0.findViewById(R.id.zoom_control);
		cameraIcon = (ImageView) v0.findViewById(R.id.camera_icon);
		endResumeContainer = (LinearLayout) v0.findViewById(R.id.end_resume_container);

		distanceText = (TextView) v0.findViewById(R.id.one_b_box_one_distance);
		eurosText = (TextView) v0.findViewById(R.id.one_b_box_two_euros);
		co2Text = (TextView) v0.findViewById(R.id.one_b_box_three_co2);
		caloriesText = (TextView) v0.findViewById(R.id.one_b_box_four_cal);
		secondsText = (TextView) v0.findViewById(R.id.one_b_seconds_count);
		minutesText = (TextView) v0.findViewById(R.id.one_b_mins_count);
		hoursText = (TextView) v0.findViewById(R.id.one_b_hours_count);

		database = DatabaseHelper.getInstance((RideInitActivity) getActivity());
		rideRepository = new RideDao(database);

		final Activity2 ride = rideRepository.getRide(rideGuid);

		final Duration duration = AppUtils.splitDuration(ride.getElapsed());

		// Values below 10 get a leading zero, so 7 seconds shows as "07" and 12 as "12".
		secondsText.setText(duration.getSeconds() < 10 ? "0" + String.valueOf(duration.getSeconds()) : String.valueOf(duration.getSeconds()));
		minutesText.setText(duration.getMinutes() < 10 ? "0" + String.valueOf(duration.getMinutes()) : String.valueOf(duration.getMinutes()));
		hoursText.setText(duration.getHours() < 10 ? "0" + String.valueOf(duration.getHours()) : String.valueOf(duration.getHours()));
		// Distance, CO2 and calories are divided by 1000 before rounding to two places; money is
		// rounded to two places as stored.
		distanceText.setText(AppUtils.roundToString(AppUtils.divide(ride.getDistance(), 1000d), 2));
		co2Text.setText(AppUtils.roundToString(AppUtils.divide(ride.getCo2Saved(), 1000d), 2));
		caloriesText.setText(AppUtils.roundToString(AppUtils.divide(ride.getCalBurnt(), 1000d), 2));
		eurosText.setText(AppUtils.roundToString(ride.getMoneySaved(), 2));

		scrollView = (ScrollView) v0.findViewById(R.id.scroll_view);

		// The field is still null on the first view creation, and resolveDrawable is given that
		// current value.
		backgroundDrawable = AppUtils.resolveDrawable(getActivity(), backgroundDrawable, R.drawable.one_b_inicio_actividad_bg);
		scrollView.setBackgroundDrawable(backgroundDrawable);

		// polyline
		routeOptions = new PolylineOptions().width(12).color(Color.BLUE);

		// font
		FontHelper.applyTypeface(getActivity(), resumeButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
		FontHelper.applyTypeface(getActivity(), endButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
		FontHelper.applyTypeface(getActivity(), startButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);

		FontHelper.applyTypeface(getActivity(), distanceText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), eurosText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), co2Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), caloriesText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), secondsText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), minutesText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), hoursText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

		FontHelper.applyTypeface(getActivity(), dotText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), dotsText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

		FontHelper.applyTypeface(getActivity(), hoursLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), minsLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), secondsLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

		FontHelper.applyTypeface(getActivity(), distanceBox1Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), distanceBox2Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), eurosBox1Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), eurosBox2Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), co2Box1Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), co2Box2Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), caloriesBox1Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), caloriesBox2Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(getActivity(), dateText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

		// text
		resumeButton.setText(textLoader.getText("activity_btn_continue"));
		endButton.setText(textLoader.getText("activity_btn_finalize"));
		startButton.setText(textLoader.getText("activity_btn_startactivity"));

		// Devices without a permanent menu key get extra bottom margin
		// for the button container.
		if (Build.VERSION.SDK_INT >= 14) {

			// Null on devices with a permanent menu key, but it is only used when there is no such
			// key.
			RelativeLayout physicalButtonContainer = (RelativeLayout) v0.findViewById(R.id.buttonContainer);

			if (!ViewConfiguration.get(getActivity()).hasPermanentMenuKey()) {

				final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) physicalButtonContainer.getLayoutParams();
				// The params belong to a freshly inflated view, so the 70 pixels are added once
				// per view creation and do not stack.
				params.bottomMargin += 70;
				physicalButtonContainer.setLayoutParams(params);
			}
		}

		// labels
		distanceBox1Text.setText(textLoader.getText("gral_distance_box_1_and"));
		distanceBox2Text.setText(textLoader.getText("gral_distance_box_2_and"));
		eurosBox1Text.setText(textLoader.getText("gral_euros_box_1_and"));
		eurosBox2Text.setText(textLoader.getText("gral_euros_box_2_and"));
		co2Box1Text.setText(textLoader.getText("gral_co2_box_1_and"));
		co2Box2Text.setText(textLoader.getText("gral_co2_box_2_and"));
		caloriesBox1Text.setText(textLoader.getText("gral_calories_box_1_and"));
		caloriesBox2Text.setText(textLoader.getText("gral_calories_box_2_and"));

		hoursLabel.setText(textLoader.getText("gral_hours"));
		minsLabel.setText(textLoader.getText("gral_minutes"));
		secondsLabel.setText(textLoader.getText("gral_seconds"));

		// click listeners
		resumeButton.setOnClickListener(new RestartClickListener(this));
		endButton.setOnClickListener(new FinishClickListener(this));

		// The slider background and its label come from the shared cache built by
		// getSlideDrawable.
		AppUtils.setBackgroundCompat(slider, getSlideDrawable(getActivity(), textLoader.getText("activity_slider_pause")));

		// The map reference outlives the view; getMap can return null while the map is not ready,
		// and then the lookup is tried again on the next view creation.
		if(map == null) {

	        mapFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.map_view);
	        map = ((SupportMapFragment)mapFragment).getMap();

			if (map != null) {
				map.setMyLocationEnabled(true);
				map.getUiSettings().setMyLocationButtonEnabled(false);
				map.getUiSettings().setZoomControlsEnabled(false);
			}
		}
		((RideInitActivity) getActivity()).drawCurrentRide(map);

		// The parent route is drawn only when the "current_parent_ride" preference is non-zero;
		// updateParentRide repeats this check later.
		if (PreferencesHelper.getInt(getActivity(), "current_parent_ride") != 0) {
			((RideInitActivity) getActivity()).drawParentRoute(map);
		}

		if (((RideInitActivity) getActivity()).location != null) {
			final LatLng currentLocation = new LatLng(((RideInitActivity) getActivity()).location.getLatitude(),
							((RideInitActivity) getActivity()).location.getLongitude());
			centerMapOn(currentLocation);
		}

		stageRepository = new StageDao(database);
		pointRepository = new PointDao(database);

		// Order matters: the unsynced state wins over everything; then auto-start, then a running
		// service; status 1 and the start button are checked last.
		if (rideStatus == 3) {
			// ride not synced

			LocalyticsTracker.tagEvent((RideInitActivity) getActivity(), RideInitActivity.localyticsSession, "activity_pending");

			slider.setProgress(0);
			slider.setVisibility(View.GONE);
			endResumeContainer.setVisibility(View.VISIBLE);

			final AlertDialog.Builder alert = new AlertDialog.Builder((RideInitActivity) getActivity());

			// Not cancelable, so the back key cannot dismiss it; its only button leaves this
			// screen through ConfirmSyncClickListener.
			alert.setTitle(textLoader.getText("alert_activity_pendingSync_title")).setMessage(textLoader.getText("alert_activity_pendingSync_msg_and")).setCancelable(false)
					.setPositiveButton(android.R.string.yes, new ConfirmSyncClickListener(this));

			final AlertDialog alertDialog = alert.create();
			alertDialog.show();

		} else if (hasParentRide && (!((RideInitActivity) getActivity()).isRideServiceRunning()) && (rideStatus != 1)) {

			// Auto-start path: pauseRide asks the host to start the ride and sets status 2, and
			// the two lines below repeat part of its visibility changes.
			pauseRide();

			slider.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);

		} else if (((RideInitActivity) getActivity()).isRideServiceRunning()) {

			// The ride service is already running, so only the pause slider is offered.
			startButton.setVisibility(View.GONE);
			slider.setVisibility(View.VISIBLE);

		} else {

			// With no service running, a ride at status 1 gets the end/resume buttons and any
			// other status gets the start button.
			if (rideStatus == 1) {

				slider.setProgress(0);
				slider.setVisibility(View.GONE);
				endResumeContainer.setVisibility(View.VISIBLE);

			} else {

				startButton.setVisibility(View.VISIBLE);
				slider.setVisibility(View.GONE);
			}
		}

		// Attached after the progress resets above, so those resets never reach the listener.
		slider.setOnSeekBarChangeListener(new PauseSeekListener(this));

		startButton.setOnClickListener(new StartClickListener(this));

		zoomControl.setOnClickListener(new ZoomClickListener(this));

		cameraIcon.setOnClickListener(new StatusAddPhotoClickListener(this));

		touchOverlay = (ImageView) v0.findViewById(R.id.transparent_image);

		// The transparent overlay sits over the map; its listener keeps the scroll view from
		// taking over map gestures.
		touchOverlay.setOnTouchListener(new TouchInterceptListener(this));

		return v0;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Builds the slider background once, with the given label drawn in its
	 * centre, and caches it for later calls.
	 */
	@SuppressLint("NewApi")
	private static Drawable getSlideDrawable(final Context ctx, final String text) {

		// Retrieve the image from resources
		if (sliderDrawable == null) {

			// inPurgeable lets the system drop the decoded pixel data under memory pressure on
			// older platforms.
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;

			final Bitmap bit2 = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.slide_bg, options);

			// Make it mutable
			final Bitmap bit3 = bit2.copy(Bitmap.Config.ARGB_8888, true);

			// Decoded resource bitmaps are immutable and a Canvas needs a mutable one, so the text
			// is drawn on the ARGB_8888 copy and the original is recycled.
			bit2.recycle();

			final Canvas cv2 = new Canvas(bit3);

			// Draw some text
			final Paint pt2 = new Paint();

			pt2.setTypeface(Typeface.DEFAULT_BOLD);

			final int density = AppUtils.getDensityDpi(ctx);

			// The text size follows the density bucket; other densities fall to default and keep
			// the Paint's default size.
			switch (density) {
			case DisplayMetrics.DENSITY_LOW:

				pt2.setTextSize(10f);
				break;
			case DisplayMetrics.DENSITY_MEDIUM:

				pt2.setTextSize(20f);
				break;
			case DisplayMetrics.DENSITY_HIGH:

				pt2.setTextSize(30f);
				break;
			case DisplayMetrics.DENSITY_XHIGH:

				pt2.setTextSize(40f);
				break;
			case DisplayMetrics.DENSITY_XXHIGH:

				pt2.setTextSize(60f);
				break;
			default:
				break;
			}

			pt2.setColor(Color.WHITE);

			final int textWidth = (int) pt2.measureText(text);
			// Ascent is negative and descent positive, so subtracting their mean centres the
			// glyphs: height 80, ascent -22, descent 6 gives 40 - (-8) = 48.
			final int yPos2 = (int) ((cv2.getHeight() / 2) - ((pt2.descent() + pt2.ascent()) / 2));
			// x = (width - textWidth) / 2 centres the label; text wider than the bitmap gets a
			// negative x and is clipped on both sides.
			cv2.drawText(text, (bit3.getWidth() - textWidth) / 2, yPos2, pt2);

			sliderDrawable = new BitmapDrawable(ctx.getResources(), bit3);

			System.gc();

		}

		return sliderDrawable;
	}

	/**
	 * Does nothing while the map is not there yet.
	 */
	public final void centerMapOn(final LatLng latLng) {
		// First recentres the camera, then zooms to 16.5 around the new centre.
		if (map != null) {
			map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
			map.moveCamera(CameraUpdateFactory.zoomTo(16.5f));
		}
	}

	/**
	 * Moves without touching the zoom, unlike centerMapOn.
	 */
	public final void moveMapTo(final LatLng latLng) {
		if (map != null) {
			map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		}
	}

	/**
	 * Refills the counters from a saved bundle and needs "time_millis", "distance", "co2",
	 * "euros", "cal" and "rideStatus"; missing numbers read as 0.
	 */
	public final void restoreState(final Bundle savedInstanceState) {

		// get time string
		final Duration duration = AppUtils.splitDuration(savedInstanceState.getLong("time_millis"));

		secondsText.setText(duration.getSeconds() < 10 ? "0" + String.valueOf(duration.getSeconds()) : String.valueOf(duration.getSeconds()));
		minutesText.setText(duration.getMinutes() < 10 ? "0" + String.valueOf(duration.getMinutes()) : String.valueOf(duration.getMinutes()));
		hoursText.setText(duration.getHours() < 10 ? "0" + String.valueOf(duration.getHours()) : String.valueOf(duration.getHours()));

		final double kms = savedInstanceState.getDouble("distance");

		// distance box
		distanceBox1Text.setText("Km");
		// The unit label is set to the fixed text "Km", which replaces the localized label set in
		// onCreateView.
		distanceText.setText(AppUtils.formatKmNumber(kms));

		// get co2 string
		final double co2 = savedInstanceState.getDouble("co2");

		// The current label text is passed in and then overwritten by the result, so each call
		// builds on the previous call's output.
		final String formatedCo2 = AppUtils.formatWeightUnit(co2, co2Box2Text.getText().toString());

		co2Box2Text.setText(formatedCo2);
		co2Text.setText(AppUtils.formatDistance(co2));

		// Euros and calories are stored as ready-made strings, unlike the doubles above.
		eurosText.setText(savedInstanceState.getString("euros"));
		caloriesText.setText(savedInstanceState.getString("cal"));

		// Only the field is updated; the visibility of the controls is not changed here.
		rideStatus = savedInstanceState.getInt("rideStatus");

		((RideInitActivity) getActivity()).drawCurrentRide(map);
	}

	/**
	 * Lets the host redraw the parent route on the map after the "current_parent_ride" preference
	 * changes.
	 */
	public final void updateParentRide() {

		if (PreferencesHelper.getInt(getActivity(), "current_parent_ride") != 0) {
			((RideInitActivity) getActivity()).drawParentRoute(map);
		}

	}

	/**
	 * Used by StartClickListener, PauseSeekListener, RestartClickListener and the auto-start
	 * branch: it calls the host's startRide, shows the slider at zero, hides the start and
	 * end/resume controls and sets status 2.
	 */
	void pauseRide() {

		((RideInitActivity) getActivity()).startRide();

		slider.setProgress(0);
		slider.setVisibility(View.VISIBLE);

		startButton.setVisibility(View.GONE);
		endResumeContainer.setVisibility(View.GONE);

		rideStatus = 2;

		// The current fix goes into the host's storedPoints only when a route line also exists.
		if (((RideInitActivity) getActivity()).location != null) {

			if (routeLine != null) {

				final LatLng currentLocation = new LatLng(((RideInitActivity) getActivity()).location.getLatitude(),
								((RideInitActivity) getActivity()).location.getLongitude());

				final Location2 location = new Location2();

				location.setLatitude(currentLocation.latitude);

				location.setLongitude(currentLocation.longitude);

				((RideInitActivity) getActivity()).storedPoints.add(location);
			}

		}

	}

}
