/*
 * Shows the summary of a finished ride: its distance, money saved, CO2 saved, calories, elapsed
 * time, date and province, its recorded track drawn on a Google map, and three difficulty boxes
 * whose choice is written to the database at once. onCreate loads the difficulty list and builds
 * the upload callback. onCreateView then reads the ride, database helper and localizer from the
 * hosting RideSummaryActivity, fills and styles the views, and hands each button to a listener
 * class that gets this fragment. Those listeners call back into onDiscardClick, setDifficulty or
 * uploadRoute. uploadRoute posts the ride to the server through the activity's spiceManager.
 */
package com.dalnetix.bcc.es.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.BaseActivity;
import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.PointDao;
import com.dalnetix.bcc.es.database.ProvinceDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.database.RouteDifficultyDao;
import com.dalnetix.bcc.es.database.StageDao;
import com.dalnetix.bcc.es.model.Activity2;
import com.dalnetix.bcc.es.model.Contact;
import com.dalnetix.bcc.es.model.Duration;
import com.dalnetix.bcc.es.model.Label;
import com.dalnetix.bcc.es.model.Location2;
import com.dalnetix.bcc.es.model.Reference;
import com.dalnetix.bcc.es.model.TextLoader;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.FontHelper;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Works only when attached to a RideSummaryActivity, because every lifecycle method and action
 * casts getActivity() to it. That activity supplies the database helper, ride DAO, current ride,
 * localizer and request manager. onCreate must run before onCreateView, since the upload callback
 * and difficulty list are built there.
 */
public final class RideSummaryFragment extends Fragment
{
    /** The map. */
    private GoogleMap map;

    /** The save button. */
    private Button saveButton;

    /** The create route button. */
    private Button createRouteButton;

    /**
     * Overlay button that declines creating a route; its click goes to ContinueClickListener.
     */
    private Button noThanksButton;

    /**
     * Caption views: unit labels for the time counters, the two dot separators, and the two
     * caption lines of each of the four stat boxes (distance, euros, CO2, calories).
     */
    private TextView hoursText, minutesText, secondsText, dotText, dotsText, bigBox1Text2, bigBox2Text,
            bigBox2Text2, bigBox3Text, bigBox3Text2, bigBox4Text, bigBox4Text2, kmLabel;

    /**
     * Value views filled from the ride in onCreateView: the zero-padded time parts, the formatted
     * date and the distance in km.
     */
    private TextView hoursCountText, minutesCountText, secondsCountText, dateText,
            distanceText2;

    private TextView eurosText, co2Text, caloriesText;

    /**
     * Label views of the difficulty chooser; only their fonts and the heading text are set here.
     */
    private TextView difficultyLabel, difficultyLowLabel, difficultyMiddleLabel, difficultyHighLabel;

    /**
     * Title and subtitle texts of the overlay shown inside overlayFrameContainer.
     */
    private TextView overlayTitle1, overlayTitle2, overlaySubtitle;

    ScrollView scrollView;

    DatabaseHelper dbHelper;

    /**
     * First taken from the activity in onCreateView, then replaced in every setDifficulty call by
     * a new RideDao on the shared DatabaseHelper.
     */
    RideDao rideSummaryStore;

    private StageDao stageStore;

    private PointDao pointStore;

    /**
     * Created in onCreate and used once, there, to load the difficulties list.
     */
    public RouteDifficultyDao difficultyDao;

    public ProvinceDao provinceStore;

    /**
     * Blue polyline style, 12 pixels wide, built only when the map is available.
     */
    private PolylineOptions routeOptions;

    /**
     * The three difficulty boxes; setDifficulty highlights at most one of them, matched by the id
     * strings "1", "2" and "3".
     */
    private LinearLayout difficulty1Layout, difficulty2Layout, difficulty3Layout;

    /**
     * Set to false in the constructor.
     */
    public boolean pendingSave;

    /**
     * Non-cancelable dialog shown while uploadRoute's request runs. It is kept in a field so it
     * stays reachable after uploadRoute returns.
     */
    AlertDialog progressDialog;

    private ImageView transparentImage;

    private ImageView zoomControl;

    /**
     * Every point of the ride in stage order. It is built only when the map is available, so it
     * stays unset if getMap gave no map.
     */
    List<Location2> routePoints;

    /**
     * Replaced in onCreate by all rows from RouteDifficultyDao.
     */
    private List<Contact> difficulties =
            new ArrayList<Contact>();

    private Button discardButton;

    private TextView provinceNameText;

    /**
     * The same object as the activity's activity field, so the changes setDifficulty and
     * uploadRoute make to it are seen by the activity too.
     */
    Activity2 ride;

    FrameLayout overlayFrameContainer;

    private final String routeType = "route";

    /**
     * Holds the chosen difficulty id as a string; onCreateView sets it to "3" or to the ride's
     * stored id.
     */
    String difficultyId = new String();

    String shareUrl, shareTextFb, shareTextTw;

    int shareId;

    String shareTextGp, shareTitle, shareSubtitle;

    TextLoader localizer;

    private Fragment mapFragment;

    /**
     * The framework recreates fragments through this public no-argument constructor, so any setup
     * must go in lifecycle methods or in the arguments bundle.
     */
    public RideSummaryFragment()
    {
        pendingSave = false;
    }

    /**
     * Attaches an empty arguments bundle; nothing here reads it.
     */
    public static RideSummaryFragment newInstance()
    {
        RideSummaryFragment fragment = new RideSummaryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built here, once the fragment has its activity.
        uploadCallback = new UploadShareCallback(this, (RideSummaryActivity) getActivity());

        // The list comes from the activity's existing helper, so the activity must create its
        // databaseHelper before this fragment's onCreate.
        dbHelper = ((RideSummaryActivity) getActivity()).databaseHelper;
        difficultyDao = new RouteDifficultyDao(dbHelper);
        difficulties = difficultyDao.getAll();
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @SuppressLint("NewApi")
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {

        // The view is inflated with attachToRoot false; the container only provides layout params,
        // and the framework adds the view itself.
        View v = inflater.inflate(R.layout.fragment_ride_summary_step1, container, false);

        // Every visible string below is looked up by key through this localizer, so keys missing
        // from it give whatever getText returns for them.
        localizer = ((BaseActivity) getActivity()).localizer;

        dotText = (TextView) v.findViewById(R.id.dot_text);
        dotsText = (TextView) v.findViewById(R.id.dots_text);
        hoursText = (TextView) v.findViewById(R.id.hours_text);
        minutesText = (TextView) v.findViewById(R.id.mins_text);
        secondsText = (TextView) v.findViewById(R.id.seconds_text);
        kmLabel = (TextView) v.findViewById(R.id.b1_text);
        bigBox1Text2 = (TextView) v.findViewById(R.id.b1_text2);
        bigBox2Text = (TextView) v.findViewById(R.id.b2_text);
        bigBox2Text2 = (TextView) v.findViewById(R.id.b2_text2);
        bigBox3Text = (TextView) v.findViewById(R.id.b3_text);
        bigBox3Text2 = (TextView) v.findViewById(R.id.b3_text2);

        bigBox4Text = (TextView) v.findViewById(R.id.b4_text);
        bigBox4Text2 = (TextView) v.findViewById(R.id.b4_text2);

        difficultyLabel = (TextView) v.findViewById(R.id.text_difficulty);
        difficultyLowLabel = (TextView) v.findViewById(R.id.text_difficulty_low);
        difficultyMiddleLabel = (TextView) v.findViewById(R.id.text_difficulty_middle);
        difficultyHighLabel = (TextView) v.findViewById(R.id.text_difficulty_high);

        //NEW OVERLAY
        overlayFrameContainer = (FrameLayout) v.findViewById(R.id.overlay_frame_container);

        noThanksButton = (Button) v.findViewById(R.id.btn_no_thx);
        createRouteButton = (Button) v.findViewById(R.id.btn_ok_create);
        overlayTitle1 = (TextView) v.findViewById(R.id.over_t1);
        overlayTitle2 = (TextView) v.findViewById(R.id.over_t2);
        overlaySubtitle = (TextView) v.findViewById(R.id.over_t3);

        FontHelper.applyTypeface(getActivity(), overlayTitle1, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), overlayTitle2, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), overlaySubtitle, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        FontHelper.applyTypeface(getActivity(), noThanksButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
        FontHelper.applyTypeface(getActivity(), createRouteButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);

        overlayTitle1.setText(localizer.getText("overlayActivity_activitySavedOk"));
        overlayTitle2.setText(localizer.getText("overlayActivity_title"));
        overlaySubtitle.setText(localizer.getText("overlayActivity_subtitle"));

        noThanksButton.setText(localizer.getText("gral_nothanks"));

        createRouteButton.setText(localizer.getText("overlayActivity_btn_createRoute"));

        dbHelper = ((RideSummaryActivity) getActivity()).databaseHelper;
        rideSummaryStore = ((RideSummaryActivity) getActivity()).rideDao;

        ride = ((RideSummaryActivity) getActivity()).activity;

        zoomControl = (ImageView) v.findViewById(R.id.zoom_control);

        provinceStore = new ProvinceDao(dbHelper);

        String provinceName = new String();
        Label localizedLabel = new Label();

        // A province id of 0 means the ride has none, so the province name saved in preferences is
        // shown instead. Any other id is looked up with ProvinceDao, and its getName() result is
        // shown.
        if (ride.getProvinceId() != 0)
        {
            provinceName = provinceStore.getProvince(ride.getProvinceId()).getName();
        }
        else
        {
            provinceName =
                    PreferencesHelper.getString(((RideSummaryActivity) getActivity()),
                            "axa_bcc_user_province");
        }

        distanceText2 = (TextView) v.findViewById(R.id.one_b_box_distance);
        double distance = ride.getDistance();
        kmLabel.setText("Km");
        // The "Km" text set just above is replaced later by the localized distance caption.
        distanceText2.setText(AppUtils.formatKmNumber(distance));

        co2Text = (TextView) v.findViewById(R.id.one_b_box_co2);
        double co2 = ride.getCo2Saved();
        // The unit text is read from the layout; the localized label set later gets the same unit.
        String co2UnitString = bigBox3Text2.getText().toString();
        bigBox3Text2.setText(AppUtils.formatWeightUnit(co2, co2UnitString));
        co2Text.setText(AppUtils.formatDistance(co2));

        caloriesText = (TextView) v.findViewById(R.id.one_b_box_calories);
        // Calories are stored scaled by 1000 and shown with no decimals; for example 245600
        // becomes 245.6 before roundToString rounds it to 0 places.
        caloriesText.setText(AppUtils.roundToString(
                AppUtils.divide(ride.getCalBurnt(), 1000.0), 0));

        eurosText = (TextView) v.findViewById(R.id.one_b_box_euros);
        // Money saved is shown with two decimal places.
        eurosText.setText(AppUtils.roundToString(ride.getMoneySaved(), 2));

        dateText = (TextView) v.findViewById(R.id.date_text);
        // The creation date is used as the ride date in epoch milliseconds. uploadRoute divides the
        // same value by 1000 to send seconds.
        String finalDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(ride.getDateCreated()));
        dateText.setText(finalDate);

        secondsCountText = (TextView) v.findViewById(R.id.one_b_seconds_count);
        minutesCountText = (TextView) v.findViewById(R.id.one_b_mins_count);
        hoursCountText = (TextView) v.findViewById(R.id.one_b_hours_count);
        // Elapsed time is split into hours, minutes and seconds; each part below is padded with a
        // leading zero under 10, so 7 becomes "07" and 12 stays "12".
        Duration duration = AppUtils.splitDuration(ride.getElapsed());

        String hours =
                duration.getHours() < 10 ? "0" + String.valueOf(duration.getHours())
                        : String.valueOf(duration.getHours());
        String minutes =
                duration.getMinutes() < 10 ? "0" + String.valueOf(duration.getMinutes())
                        : String.valueOf(duration.getMinutes());
        String seconds =
                duration.getSeconds() < 10 ? "0" + String.valueOf(duration.getSeconds())
                        : String.valueOf(duration.getSeconds());

        secondsCountText.setText(seconds);
        minutesCountText.setText(minutes);
        hoursCountText.setText(hours);

        provinceNameText = (TextView) v.findViewById(R.id.province_name);
        provinceNameText.setText(provinceName);

        saveButton = (Button) v.findViewById(R.id.bt_one_b_four);

        FontHelper.applyTypeface(getActivity(), provinceNameText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), distanceText2, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), eurosText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), co2Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), caloriesText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), secondsCountText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), minutesCountText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), hoursCountText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), dotText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), dotsText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        FontHelper.applyTypeface(getActivity(), hoursText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), minutesText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), secondsText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);

        FontHelper.applyTypeface(getActivity(), kmLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), bigBox1Text2, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), bigBox2Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), bigBox2Text2, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), bigBox3Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), bigBox3Text2, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), bigBox4Text, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), bigBox4Text2, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), dateText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);

        FontHelper.applyTypeface(getActivity(), difficultyLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), difficultyLowLabel, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), difficultyMiddleLabel, "fonts/CABIN-BOLD.TTF",
                Typeface.NORMAL);
        FontHelper.applyTypeface(getActivity(), difficultyHighLabel, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);

        FontHelper.applyTypeface(getActivity(), saveButton, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);

        kmLabel.setText(localizer.getText("gral_distance_box_1_and"));
        bigBox1Text2.setText(localizer.getText("gral_distance_box_2_and"));

        bigBox2Text.setText(localizer.getText("gral_euros_box_1_and"));
        bigBox2Text2.setText(localizer.getText("gral_euros_box_2_and"));

        bigBox3Text.setText(localizer.getText("gral_co2_box_1_and"));
        // The CO2 unit caption depends on the saved amount, so formatWeightUnit gets both the
        // value and the localized caption, just as with the layout text earlier.
        bigBox3Text2.setText(AppUtils.formatWeightUnit(ride.getCo2Saved(), localizer.getText("gral_co2_box_2_and")));

        bigBox4Text.setText(localizer.getText("gral_calories_box_1_and"));
        bigBox4Text2.setText(localizer.getText("gral_calories_box_2_and"));

        difficultyLabel.setText(localizer.getText("activity_choose_difficulty_label"));

        hoursText.setText(localizer.getText("gral_hours"));
        minutesText.setText(localizer.getText("gral_minutes"));
        secondsText.setText(localizer.getText("gral_seconds"));

        saveButton.setText(localizer.getText("activity_save"));

        // hasPermanentMenuKey exists only from API level 14, which is also why the method carries
        // the NewApi lint suppression.
        if (Build.VERSION.SDK_INT >= 14)
        {
            RelativeLayout buttonContainer = (RelativeLayout) v.findViewById(R.id.buttonContainer);

            // Keep the buttons clear of the on-screen navigation bar
            if (ViewConfiguration.get(getActivity()).hasPermanentMenuKey() == false)
            {
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) buttonContainer.getLayoutParams();
                // Margins in layout params are in pixels, so this adds 70 pixels, not 70 dp, to
                // whatever bottom margin the layout set.
                params.bottomMargin += 70;
                buttonContainer.setLayoutParams(params);
            }
        }

        discardButton = (Button) v.findViewById(R.id.discard_button);

        FontHelper.applyTypeface(getActivity(), discardButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
        discardButton.setText(localizer.getText("activity_delete"));

        // Each listener gets this fragment so it can call its non-private methods, such as
        // onDiscardClick, setDifficulty or uploadRoute.
        discardButton.setOnClickListener(new DeleteActivityClickListener(this));

        saveButton.setOnClickListener(new SaveActivityClickListener(this));
        createRouteButton.setOnClickListener(new StepOneClickListener(this));
        noThanksButton.setOnClickListener(new ContinueClickListener(this));

        difficulty3Layout = (LinearLayout) v.findViewById(R.id.diff_3);
        difficulty2Layout = (LinearLayout) v.findViewById(R.id.diff_2);
        difficulty1Layout = (LinearLayout) v.findViewById(R.id.diff_1);

        // "3" is the default difficulty when the ride has no stored difficulty.
        difficultyId = "3";
        // An empty stored difficulty keeps the default "3"; a null would throw here, so
        // getDifficultyId must never return null.
        if (!ride.getDifficultyId().equals(""))
        {
            difficultyId = ride.getDifficultyId();
        }

        // Besides highlighting a box, this writes the id to the database right away, so even an
        // unchanged ride gets its difficulty saved when the view is created.
        setDifficulty(difficultyId);

        difficulty3Layout.setOnClickListener(new TypeThreeClickListener(this));
        difficulty2Layout.setOnClickListener(new TypeTwoClickListener(this));
        difficulty1Layout.setOnClickListener(new TypeOneClickListener(this));

        if (map == null)
        {
            // The map fragment is found in the activity's fragment manager, not in a child
            // manager, so the map_view fragment must belong to the activity layout. It is fetched
            // only while map is still null.
            mapFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.map_view);
            map = ((SupportMapFragment) mapFragment).getMap();
        }

        // From here on dbHelper is the shared getInstance helper, which the stage and point DAOs
        // and later setDifficulty calls use.
        dbHelper = DatabaseHelper.getInstance(((RideSummaryActivity) getActivity()));
        stageStore = new StageDao(dbHelper);
        pointStore = new PointDao(dbHelper);

        // The ride's first point centres the camera.
        Location2 firstGpsPoint = pointStore.getPoint(ride.getFirstPoint());

        if (map != null)
        {
            // The first point is read before the map check, and it is used without a null check,
            // so the ride's first point must exist in the database.
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(firstGpsPoint.getLatitude(),
                    firstGpsPoint.getLongitude())));
            // Zoom 13.5 is applied after centring. moveCamera changes the view at once, without
            // animation.
            map.moveCamera(CameraUpdateFactory.zoomTo(13.5f));

            routePoints = new ArrayList<Location2>();

            List<Reference> rideStages = stageStore.getStagesByRide(ride.getGuid());

            int locationCount = 0;

            // A ride with no stages, or stages with no points, leaves routePoints empty, so no
            // polyline and no markers are drawn.
            if (!rideStages.isEmpty())
            {
                for (Reference reference : rideStages)
                {
                    List<Location2> points =
                            pointStore.getPointsByStage(reference.getGuid());

                    if (!points.isEmpty())
                    {
                        for (Location2 stagePoint : points)
                        {
                            // Only the very first point of the ride keeps its label
                            if (locationCount > 0)
                            {
                                stagePoint.setMilestoneType("");
                            }
                            routePoints.add(stagePoint);

                            locationCount++;
                        }
                    }
                }
            }

            routeOptions = new PolylineOptions().width(12).color(Color.BLUE);

            if (!routePoints.isEmpty())
            {
                // i counts visited points so the last one can be found; with 5 points, the end
                // marker is placed when i is 4.
                int i = 0;
                int pointCount = routePoints.size();
                // The polyline is added empty, and its coordinates are collected in a list and
                // applied with a single setPoints call after the loop.
                Polyline polyline = map.addPolyline(routeOptions);
                List<LatLng> latLngList = polyline.getPoints();

                for (Location2 stagePoint : routePoints)
                {
                    LatLng coord = new LatLng(stagePoint.getLatitude(), stagePoint.getLongitude());

                    // Because of the clearing above, at most one start marker is drawn: on the
                    // ride's first point, and only if its milestone type is "i".
                    if (stagePoint.getMilestoneType().equals("i"))
                    {
                        map.addMarker(new MarkerOptions().position(coord).title("Inicio de la etapa")
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_init)));
                    }

                    latLngList.add(coord);

                    if ((i + 1) == pointCount)
                    {
                        map.addMarker(new MarkerOptions().position(coord).title("Fin de la etapa")
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_end)));
                    }

                    i++;
                }

                polyline.setPoints(latLngList);
            }
        }

        scrollView = (ScrollView) v.findViewById(R.id.scroll_view);

        transparentImage = (ImageView) v.findViewById(R.id.transparent_image);
        // The transparent image gets its own touch listener, which also receives this fragment.
        transparentImage.setOnTouchListener(new ScrollInterceptTouchListener(this));

        // The zoom control's click goes to StepThreeClickListener.
        zoomControl.setOnClickListener(new StepThreeClickListener(this));

        return v;
    }

    /**
     * Without pending media, the "routes_discard" event is tagged and uploadRoute runs straight
     * away. With pending media, a dialog asks first; its confirm button runs
     * DiscardRouteConfirmListener, and its cancel button has no listener, so it only closes the
     * dialog.
     */
    public final void onDiscardClick()
    {
        if (ride.getNumMediaToUpload() == 0)
        {
            LocalyticsTracker.tagEvent(((RideSummaryActivity) RideSummaryFragment.this.getActivity()),
                    RideSummaryActivity.localyticsSession, "routes_discard");

            uploadRoute();
        }
        else
        {
            AlertDialog.Builder deleteRoute =
                    new AlertDialog.Builder(RideSummaryFragment.this.getActivity())
                            .setTitle("")
                            .setMessage(
                                    RideSummaryFragment.this.localizer.getText("alert_overlayActivity_confirmNoPhotos_msg"))
                            .setPositiveButton(
                                    RideSummaryFragment.this.localizer.getText("alert_overlayActivity_confirmNoPhotos_btn_confirm"),
                                    new DiscardRouteConfirmListener(RideSummaryFragment.this));

            deleteRoute.setNegativeButton(
                    RideSummaryFragment.this.localizer.getText("alert_overlayActivity_confirmNoPhotos_btn_cancel"),
                    null);

            deleteRoute.show();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    /**
     * Takes one of the strings "1", "2" or "3". It stores the id on the ride, on the activity's
     * ride and in the database by the ride's guid, and then highlights the matching box. Any other
     * id is still saved, but it leaves all three boxes unselected.
     */
    final void setDifficulty(String difficultyId)
    {
        ride.setDifficultyId(difficultyId);
        ((RideSummaryActivity) getActivity()).activity.setDifficultyId(difficultyId);

        // A new RideDao is built on the shared helper each call, so the update does not depend on
        // rideSummaryStore having been set earlier.
        dbHelper = DatabaseHelper.getInstance(((RideSummaryActivity) getActivity()));
        rideSummaryStore = new RideDao(dbHelper);
        rideSummaryStore.updateDifficulty(difficultyId, ride.getGuid());

        if (difficultyId.equals("3"))
        {
            AppUtils.setBackgroundCompat(difficulty3Layout,
                    getActivity().getResources().getDrawable(R.drawable.difficulty_selector_selected_bg));
        }
        else
        {
            AppUtils.setBackgroundCompat(difficulty3Layout,
                    getActivity().getResources().getDrawable(R.drawable.difficulty_selector_bg));
        }

        // Padding is set again after each background change, so each box keeps 10 pixels on every
        // side whatever padding the new drawable brings.
        difficulty3Layout.setPadding(10, 10, 10, 10);

        if (difficultyId.equals("2"))
        {
            AppUtils.setBackgroundCompat(difficulty2Layout,
                    getActivity().getResources().getDrawable(R.drawable.difficulty_selector_selected_bg));
        }
        else
        {
            AppUtils.setBackgroundCompat(difficulty2Layout,
                    getActivity().getResources().getDrawable(R.drawable.difficulty_selector_bg));
        }

        difficulty2Layout.setPadding(10, 10, 10, 10);

        if (difficultyId.equals("1"))
        {
            AppUtils.setBackgroundCompat(difficulty1Layout,
                    getActivity().getResources().getDrawable(R.drawable.difficulty_selector_selected_bg));
        }
        else
        {
            AppUtils.setBackgroundCompat(difficulty1Layout,
                    getActivity().getResources().getDrawable(R.drawable.difficulty_selector_bg));
        }

        difficulty1Layout.setPadding(10, 10, 10, 10);
    }

    /**
     * Built in onCreate; uploadRoute passes it to spiceManager, so calling uploadRoute before
     * onCreate would pass null.
     */
    private ProgressHidingListener uploadCallback;

    /**
     * Sends the ride as a private "activity" with no media to upload, showing a non-cancelable
     * dialog until the callback runs. The ride's save type, visibility, media count and empty
     * province are changed in memory before the request is built.
     */
    final void uploadRoute()
    {
        AlertDialog.Builder progressLoader =
                new AlertDialog.Builder(((RideSummaryActivity) this.getActivity()));

        progressLoader
                .setTitle(localizer.getText("alert_overlayActivity_confirmNoPhotos_btn_cancel"))
                .setMessage(localizer.getText("alert_activity_uploading_msg_and")).setCancelable(false);

        progressDialog = progressLoader.create();
        progressDialog.show();

        // The ride's fields are changed in memory before the parameters are read, so the request
        // always carries type "activity", visibility "private" and media_length "0".
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        ride.setSaveType("activity");
        ride.setVisibility("private");
        ride.setNumMediaToUpload(0);

        // A province id of 0 is replaced by the user's province id from preferences before it is
        // sent. If that preference is also unset, the value stays whatever getInt returns.
        if (ride.getProvinceId() == 0)
        {
            ride.setProvinceId(PreferencesHelper.getInt(
                    ((RideSummaryActivity) RideSummaryFragment.this.getActivity()),
                    "axa_bcc_user_province_id"));
        }

        params.add(new BasicNameValuePair("type", ride.getSaveType()));
        params.add(new BasicNameValuePair("guid", ride.getGuid()));
        params.add(new BasicNameValuePair("parent", String.valueOf(ride.getParentRouteId())));
        // Creation time is stored in milliseconds and sent in whole seconds; integer division
        // drops the rest, so 1234567 ms becomes 1234.
        params.add(new BasicNameValuePair("created_at", String.valueOf(ride.getDateCreated() / 1000L)));
        params.add(new BasicNameValuePair("route_points", ride.getPointsJson()));
        params.add(new BasicNameValuePair("difficulty_id", ride.getDifficultyId()));
        params.add(new BasicNameValuePair("media_length", String.valueOf(ride.getNumMediaToUpload())));
        params.add(new BasicNameValuePair("province_id", String.valueOf(ride.getProvinceId())));
        // Elapsed milliseconds are sent as seconds with three decimals; 3723500 ms becomes 3723.5
        // before rounding.
        params.add(new BasicNameValuePair("time", AppUtils.roundToString(
                AppUtils.divide(ride.getElapsed(), 1000.0), 3)));
        // Distance, calories, money, CO2 and average speed are sent with six decimal places.
        // Calories go in their stored units here, not divided by 1000 as on screen.
        params.add(new BasicNameValuePair("distance", AppUtils.roundToString(ride.getDistance(), 6)));
        params.add(new BasicNameValuePair("calories", AppUtils.roundToString(ride.getCalBurnt(), 6)));
        params.add(new BasicNameValuePair("money", AppUtils.roundToString(ride.getMoneySaved(), 6)));
        params.add(new BasicNameValuePair("co2", AppUtils.roundToString(ride.getCo2Saved(), 6)));
        params.add(new BasicNameValuePair("average_speed", AppUtils.roundToString(ride.getAvgSpeed(), 6)));
        params.add(new BasicNameValuePair("title", ride.getTitle()));
        params.add(new BasicNameValuePair("tags", ride.getTagsIds()));
        params.add(new BasicNameValuePair("visibility", ride.getVisibility()));

        // The request carries the parameter list in the order built above and is run by the
        // activity's spiceManager. The result goes to uploadCallback, which was built in onCreate
        // with this fragment and the activity.
        OptionalParamsRequest request =
                new OptionalParamsRequest(((RideSummaryActivity) this.getActivity()),
                        "https://secure.cycling-app.example/" + "services/route/setroute", params);

        ((RideSummaryActivity) this.getActivity()).spiceManager.execute(request, uploadCallback);
    }

}
