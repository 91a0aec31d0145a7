/*
 * Shows a stored route's summary inside a RouteDetailActivity. onCreate builds two response
 * handlers and loads all local tags; onCreateView fills the stat boxes with localized labels in
 * the Cabin face and sends one request of type "route" for the route id in the arguments.
 * RouteDetailResponseHandler receives this fragment and fills its package-visible views. showTags
 * matches the reply's tags against the local list, and setupMap borrows the activity's map.
 * RoundedImageLoader shows a rounded image in proofImage. Both lifecycle methods cast the host to
 * RouteDetailActivity, so any other host fails.
 */
package com.dalnetix.bcc.es.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dalnetix.bcc.es.activities.RouteDetailActivity;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.TagDao;
import com.dalnetix.bcc.es.model.Tag;
import com.dalnetix.bcc.es.model.TextLoader;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.tasks.UserRouteImageTask;
import com.dalnetix.bcc.es.util.FontHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class RouteSummaryFragment extends Fragment {
    /**
     * Null until setupMap obtains the map, and setupMap only looks the map up while this is still
     * null.
     */
    GoogleMap map;
    private Fragment mapFragment;
    private SeekBar startSeekBar;
    private Button startButton;
    TextView timeText;
    public TagDao tagDao;
    public LinearLayout tagsContainer;
    TextView dateText;
    TextView boxDistance;
    TextView boxCo2;
    TextView boxCalories;
    TextView boxEuros;
    TextView boxNameText;
    TextView boxSubText;
    RelativeLayout photosContent;
    /**
     * Share, favorite and count fields are package-visible so the response handlers in this
     * package can write them; routeId starts at 0.
     */
    int favoriteId;
    int shareId;
    int routeId;
    String shareTextFb;
    String shareUrl;
    String shareTitle;
    String shareTextGp;
    String shareTextTw;
    String shareSubtitle;
    TextView routeNameText;
    TextView photosText;
    /**
     * Starts false in the constructor.
     */
    boolean liked;
    ImageView proofImage;
    TextView distanceTitle;
    private TextView distanceValue;
    private TextView euroTitle;
    private TextView euroValue;
    private TextView co2Title;
    TextView co2Value;
    private TextView caloriesTitle;
    private TextView caloriesValue;
    private TextView doneText;
    private TextView favoritesText;
    private TextView viewsText;
    private ImageView touchOverlay;
    PolylineOptions routePolyline;
    ImageView shareImage;
    ImageView likeImage;
    TextView viewsCountText;
    TextView favouriteCountText;
    TextView doneCountText;
    ScrollView scrollView;
    public ImageView cycleImage;
    private DatabaseHelper database;
    /**
     * Starts as an empty list, so showTags matches nothing before onCreate replaces it with every
     * tag returned by TagDao.
     */
    List<Tag> tags;
    /**
     * Sent as the "type" request parameter; the constructor fixes it to "route".
     */
    private final String entityType;
    /**
     * Set from the host activity's localizer in onCreateView; every label key in this class is
     * resolved through it.
     */
    TextLoader textResolver;

    /**
     * Created in onCreate and handed to spiceManager in onCreateView; the fragment lifecycle runs
     * onCreate first, so it is set by then.
     */
    private ProgressHidingListener routeLoadCallback;
    /**
     * Handler for favorite replies, bound to this fragment and its RouteDetailActivity.
     */
    ProgressHidingListener statsCallback;

    /**
     * Attaches an empty argument bundle; the caller has to add an "id" entry before the view is
     * created, because onCreateView reads it for the request.
     */
    public static RouteSummaryFragment newInstance() {
        final RouteSummaryFragment fragment = new RouteSummaryFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RouteSummaryFragment() {
        super();
        this.routeId = 0;
        this.liked = false;
        this.entityType = "route";
        this.tags = new ArrayList<>();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, once the fragment has its activity.
        this.routeLoadCallback = new RouteDetailResponseHandler(this, (RouteDetailActivity) this.getActivity());
        this.statsCallback = new FavoriteResponseHandler(this, (RouteDetailActivity) this.getActivity());
        // One DatabaseHelper instance is fetched for the activity and shared with the TagDao,
        // whose getAll result is read directly on this call.
        this.database = DatabaseHelper.getInstance(getActivity());
        this.tagDao = new TagDao(this.database);
        this.tags = (tagDao.getAll());
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here because every setText call below needs the localizer before the labels are
        // shown.
        textResolver = ((BaseActivity) this.getActivity()).localizer;
        final Bundle args = this.getArguments();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_route_detail_summary, container, false);
        tagsContainer = (LinearLayout) rootView.findViewById(R.id.tags_container);
        distanceTitle = (TextView) rootView.findViewById(R.id.b1_text);
        distanceValue = (TextView) rootView.findViewById(R.id.b1_text2);
        euroTitle = (TextView) rootView.findViewById(R.id.b2_text);
        euroValue = (TextView) rootView.findViewById(R.id.b2_text2);
        co2Title = (TextView) rootView.findViewById(R.id.b3_text);
        co2Value = (TextView) rootView.findViewById(R.id.b3_text2);
        caloriesTitle = (TextView) rootView.findViewById(R.id.b4_text);
        caloriesValue = (TextView) rootView.findViewById(R.id.b4_text2);
        doneText = (TextView) rootView.findViewById(R.id.realizada_text);
        favoritesText = (TextView) rootView.findViewById(R.id.favorites_text);
        viewsText = (TextView) rootView.findViewById(R.id.views_text);
        photosText = (TextView) rootView.findViewById(R.id.fotos_text);

        // Each label gets the regular Cabin face from the app's assets; only the start button
        // below uses the bold file.
        FontHelper.applyTypeface(this.getActivity(), this.distanceTitle, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.distanceValue, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        FontHelper.applyTypeface(this.getActivity(), this.euroTitle, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.euroValue, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        FontHelper.applyTypeface(this.getActivity(), this.co2Title, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.co2Value, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        FontHelper.applyTypeface(this.getActivity(), this.caloriesTitle, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.caloriesValue, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        FontHelper.applyTypeface(this.getActivity(), this.doneText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.favoritesText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.viewsText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.photosText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        // Each stat box shows a title line and a second line, both resolved from localized keys.
        this.distanceTitle.setText(this.textResolver.getText("gral_distance_box_1_and"));
        this.distanceValue.setText(this.textResolver.getText("gral_distance_box_2_and"));
        this.euroTitle.setText(this.textResolver.getText("gral_euros_box_1_and"));
        this.euroValue.setText(this.textResolver.getText("gral_euros_box_2_and"));
        this.co2Title.setText(this.textResolver.getText("gral_co2_box_1_and"));
        this.co2Value.setText(this.textResolver.getText("gral_co2_box_2_and"));
        this.caloriesTitle.setText(this.textResolver.getText("gral_calories_box_1_and"));
        this.caloriesValue.setText(this.textResolver.getText("gral_calories_box_2_and"));
        this.doneText.setText(this.textResolver.getText("route_times_done"));
        this.favoritesText.setText(this.textResolver.getText("gral_detail_times_favorited"));
        this.viewsText.setText(this.textResolver.getText("gral_detail_times_viewed"));
        proofImage = (ImageView) rootView.findViewById(R.id.img_proof);
        boxDistance = (TextView) rootView.findViewById(R.id.one_b_box_one_distance);
        boxCo2 = (TextView) rootView.findViewById(R.id.one_b_box_three_co2);
        boxCalories = (TextView) rootView.findViewById(R.id.one_b_box_four_calories);
        boxEuros = (TextView) rootView.findViewById(R.id.one_b_box_two_euros);
        dateText = (TextView) rootView.findViewById(R.id.date_text);
        timeText = (TextView) rootView.findViewById(R.id.time_text);
        cycleImage = (ImageView) rootView.findViewById(R.id.cycle_text);
        routeNameText = (TextView) rootView.findViewById(R.id.route_name);
        boxNameText = (TextView) rootView.findViewById(R.id.one_b_name_text);
        boxSubText = (TextView) rootView.findViewById(R.id.one_b_sub_text);
        favouriteCountText = (TextView) rootView.findViewById(R.id.favourite_count);
        doneCountText = (TextView) rootView.findViewById(R.id.realizada_count);
        viewsCountText = (TextView) rootView.findViewById(R.id.views_count);
        photosContent = (RelativeLayout) rootView.findViewById(R.id.fotos_content);

        shareImage = (ImageView) rootView.findViewById(R.id.img_share);
        likeImage = (ImageView) rootView.findViewById(R.id.img_like);

        startButton = (Button) rootView.findViewById(R.id.button_activity_start);

        FontHelper.applyTypeface(this.getActivity(), this.boxDistance, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.boxCo2, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.boxCalories, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.boxEuros, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.dateText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.timeText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.routeNameText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.boxNameText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.boxSubText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.favouriteCountText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.viewsCountText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.doneCountText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this.getActivity(), this.viewsCountText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        FontHelper.applyTypeface(this.getActivity(), this.startButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);

        startSeekBar = (SeekBar) rootView.findViewById(R.id.seek_activity_start);

        // The start button is hidden while a ride is being recorded or when no user is logged in.
        // Only in the other case does it get a StartRideClickListener, so a hidden button never
        // has one.
        if(((RouteDetailActivity) getActivity()).isRideServiceRunning() || !User.isLoggedIn(getActivity())) {
            startButton.setVisibility(View.GONE);
        } else {
            startButton.setOnClickListener(new StartRideClickListener(this));
        }

        // args.get returns an Object, so String.valueOf formats whatever was stored; for example,
        // an int 42 becomes route_id "42".
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", entityType));
        params.add(new BasicNameValuePair("route_id", String.valueOf(args.get("id"))));

        // The request goes to the activity's otherRoutesUrl through its spiceManager, and the
        // reply reaches routeLoadCallback.
        final OptionalParamsRequest request = new OptionalParamsRequest((RouteDetailActivity)this.getActivity(), ((RouteDetailActivity) this.getActivity()).otherRoutesUrl, params);
        ((RouteDetailActivity)this.getActivity()).spiceManager.execute(request, routeLoadCallback);

        // The map is set up right after the request is queued and does not wait for the reply.
        this.setupMap();

        // The transparent overlay image takes touches through MapTouchListener, which receives
        // this fragment and so can reach its scrollView field.
        this.scrollView = ((ScrollView) rootView.findViewById(R.id.top_layout));
        this.touchOverlay = ((ImageView) rootView.findViewById(R.id.transparent_image));
        this.touchOverlay.setOnTouchListener(new MapTouchListener(this));

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void setupMap() {
        // The map fragment is looked up in the activity's fragment manager by R.id.map_view, not
        // in a child manager, and the cast assumes it is a SupportMapFragment. getMap may return
        // null before the map is ready; map then stays null, and a later call tries again.
        if (map == null) {
            mapFragment = this.getActivity().getSupportFragmentManager().findFragmentById(R.id.map_view);
            map = ((SupportMapFragment) mapFragment).getMap();

            if (map != null) {
                // The click listener is attached only once a map exists, so it is never set on a
                // missing map.
                map.setOnMapClickListener(new MapClickListener(this));
            }
        }
    }

    // Lays out the tags present in the given object as rows of three labels.
    static void showTags(RouteSummaryFragment fragment, JSONObject tagsJson) throws Resources.NotFoundException, JSONException {
        // Clearing first means a repeated call with a new reply replaces the rows instead of
        // adding to them.
        fragment.tagsContainer.removeAllViews();
        LinearLayout row = new LinearLayout(fragment.getActivity());
        int count = 0;
        // Iterates the local tags, not the JSON, so display order follows tagDao.getAll(), and
        // JSON keys with no local tag are ignored.
        for (Tag tag : fragment.tags) {
            // Keys are tag ids as strings, and opt returns null for an absent key. Example: with
            // local ids 1 to 5 and keys "2", "4" and "5", tags 2, 4 and 5 get counts 0, 1 and 2
            // and share one row.
            if (tagsJson.opt(String.valueOf(tag.getId())) != null) {
                // Every third matched tag opens a new row that is full width and wraps its height
                // (-1, -2), with a 3 px bottom margin; counts 0, 3 and 6 start rows 1, 2 and 3.
                if (count % 3 == 0) {
                    row = new LinearLayout(fragment.getActivity());
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    rowParams.bottomMargin = 3;
                    row.setLayoutParams(rowParams);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    fragment.tagsContainer.addView(row);
                }
                TextView tagView = new TextView(fragment.getActivity());
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(-2, -2);
                // Only count 0 skips the 5 px left margin, so the first tag of the second row
                // (count 3) still has that margin.
                if (count != 0) {
                    tagParams.leftMargin = 5;
                }
                tagView.setLayoutParams(tagParams);
                tagView.setBackgroundResource(R.drawable.shape_tag_route_detail_bg);
                tagView.setTextColor(fragment.getResources().getColor(R.color.white));
                tagView.setTextSize(13.0F);
                tagView.setText(tag.getName());
                // The view id is set to the tag id, so listeners can map the view back to its tag
                // with getId.
                tagView.setId(tag.getId());
                row.addView(tagView);
                FontHelper.applyTypeface(fragment.getActivity(), tagView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
                count++;
            }
        }
    }

    /**
     * After UserRouteImageTask finishes, shows the rounded copy found at
     * userRoutesDir/rounded/fileName in proofImage; if no such file exists, the image view is left
     * unchanged.
     */
    final class RoundedImageLoader extends UserRouteImageTask {
        public RoundedImageLoader(final Context context) {
            super(context);
        }

        @Override
        protected final void handleResult(Void result) {
            super.handleResult(result);
            final File roundedImage = new File(this.userRoutesDir + File.separator + "rounded" + File.separator + this.fileName);

            if (roundedImage.isFile()) {
                final Bitmap image = BitmapFactory.decodeFile(roundedImage.getAbsolutePath());
                RouteSummaryFragment.this.proofImage.setImageBitmap(image);
            }
        }
    }
}
