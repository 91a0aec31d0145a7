/*
 * Shows the signed-in user's activity summary: four stat boxes with localized value and unit
 * labels, a progress wheel with its count, a profile image, and buttons for charts and history.
 * onCreate inflates the layout, binds and styles the views, wires click listeners and sends one
 * profile request through the spice manager. The result of that request goes to the listener built
 * in the constructor. The spice manager and broadcast receivers are started in onStart and
 * released in onStop. Static helpers take the activity as an argument, so any code holding it can
 * open the graph screen or turn the score into a wheel angle.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.tasks.ProfileImageTask;
import com.dalnetix.bcc.es.util.FontHelper;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.contus.views.ProgressWheel;
import com.daltetra.mcmsdk.controllers.TrackingEventFactory;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
* The Class MyActivityActivity.
*/
public class MyActivityActivity extends BaseActivity {
	
	/**
	 * Filled only by ProofImageTask, and only when the stored image file exists.
	 */
	private ImageView proofImage;
	/** The user name view. */
	private TextView userNameView;
	
	/** The profile name view. */
	TextView profileNameView;
	
	/** The distance box view. */
	TextView distanceBoxView;
	
	/** The calorie box view. */
	TextView calorieBoxView;
	
	/** The co2 box view. */
	TextView co2BoxView;
	
	/** The euro box view. */
	TextView euroBoxView;
	
	/**
	 * Value and unit labels of the four boxes, bound and given localized text in onCreate; only
	 * their text and typeface are set here.
	 */
	TextView distanceValueView;
	private TextView distanceUnitView;
	private TextView euroValueView;
	private TextView euroUnitView;
	private TextView co2ValueView;
	TextView co2UnitView;
	private TextView calorieValueView;
	private TextView calorieUnitView;
	
	/** The progress value view. */
	TextView progressValueView;
	
	/** The progress wheel. */
	ProgressWheel progressWheel;
	
	/** The score. */
	int score = 0;
	
	/** The max angle. */
	int maxAngle = 360;
	
	/** The max progress. */
	int max_progress = 100;
	
	/** The graph button. */
	private Button graphButton;
	
	/** The history button. */
	private Button historyButton;
	
	/**
	 * Four tappable boxes, in order distance, money, CO2 and calories, each given its own sort
	 * listener at the end of onCreate.
	 */
	private RelativeLayout firstBox;
	private RelativeLayout secondBox;
	private RelativeLayout thirdBox;
	private RelativeLayout fourthBox;
	
	/** The spice manager. */
// API spice manager
	private SpiceManager spiceManager = new SpiceManager (UncachedSpiceService.class);
	
	/** The profile listener. */
// Profile callback
	private ToastErrorListener profileListener;
	
	/**
	 * The listener is built here, before onCreate runs, so it already exists when onCreate
	 * executes the profile request.
	 */
	public MyActivityActivity() {
		super();
		profileListener = new MyActivityResponseHandler(this, this);
	}

	// Overrides standard onCreate method
	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById below; without the inflated layout those lookups
		// return null and the later setText calls would throw.
		setContentView(R.layout.activity_my_activity);
		
		// Analytics
		LocalyticsTracker.tagEvent(this, localyticsSession, "visit_activity");
		
		// Require login
		requireLogin();
		
		// The same broadcast is sent again after the sliding menu is set up.
		sendCloseAllBroadcast();
		
		// Tracking
		TrackingEventFactory.initWithPage("miactividad",  getApplicationContext()).execute();
		
		initNewRelic();
		
		// Bind boxes to listener
		firstBox = (RelativeLayout) findViewById(R.id.first_view);
		secondBox = (RelativeLayout) findViewById(R.id.second_view);
		thirdBox = (RelativeLayout) findViewById(R.id.third_view);
		fourthBox = (RelativeLayout) findViewById(R.id.fourth_view);
		//// Find boxes texts
		distanceValueView = (TextView) findViewById(R.id.b1_text);
		// Box ids pair up as b1 distance, b2 euros, b3 CO2 and b4 calories, with the first view of
		// each pair holding the value and the second the unit.
		distanceUnitView = (TextView) findViewById(R.id.b1_text2);
		euroValueView = (TextView) findViewById(R.id.b2_text);
		euroUnitView = (TextView) findViewById(R.id.b2_text2);
		co2ValueView = (TextView) findViewById(R.id.b3_text);
		co2UnitView = (TextView) findViewById(R.id.b3_text2);
		calorieValueView = (TextView) findViewById(R.id.b4_text);
		calorieUnitView = (TextView) findViewById(R.id.b4_text2);
		
		// Localize
		distanceValueView.setText(LocalizedStrings.get("gral_distance_box_1_and"));
		distanceUnitView.setText(LocalizedStrings.get("gral_distance_box_2_and"));
		euroValueView.setText(LocalizedStrings.get("gral_euros_box_1_and"));
		euroUnitView.setText(LocalizedStrings.get("gral_euros_box_2_and"));
		co2ValueView.setText(LocalizedStrings.get("gral_co2_box_1_and"));
		co2UnitView.setText(LocalizedStrings.get("gral_co2_box_2_and"));
		calorieValueView.setText(LocalizedStrings.get("gral_calories_box_1_and"));
		calorieUnitView.setText(LocalizedStrings.get("gral_calories_box_2_and"));
		
		// Find footer 
		footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
		
		// Fix action bar title
		getSupportActionBar().setTitle(LocalizedStrings.get("section_myactivity"));
		
		// Setup / listen sliding menu
        setupSlidingMenu(savedInstanceState, true, R.string.menu_mi_actividad);
		
		// Close all other activities
		sendCloseAllBroadcast();
        
        // Find buttons
        graphButton = (Button) findViewById(R.id.bt_graph);
        // The button labels and typefaces below need both buttons found first.
        historyButton = (Button) findViewById(R.id.bt_history);
        
        // Localize
        graphButton.setText(LocalizedStrings.get("myactivity_btn_charts"));
        historyButton.setText(LocalizedStrings.get("myactivity_btn_list"));
        
        // Listen
        graphButton.setOnClickListener(new MyActivityGraphClickListener(this));
        // Both click listeners receive this activity, so they can call static helpers such as
        // openGraph.
        historyButton.setOnClickListener(new MyActivityHistoryClickListener(this));
        
        // Fetch proof image
    	proofImage = (ImageView) findViewById(R.id.img_proof);
    	
    	//// Find views
    	profileNameView = (TextView) findViewById(R.id.profile_name);
		// User name
		userNameView = (TextView) findViewById(R.id.user_name);
		// Boxes
		distanceBoxView = (TextView) findViewById(R.id.one_b_box_one_distance);
		calorieBoxView = (TextView) findViewById(R.id.one_b_box_four_cal);
		co2BoxView = (TextView) findViewById(R.id.one_b_box_three_co2);
		euroBoxView = (TextView) findViewById(R.id.one_b_box_two_euros);
		
		// Progress
		progressValueView = (TextView) findViewById(R.id.progress_value);
		// Paired with progressValueView; updateProgressAngle writes the count and returns the
		// angle for this wheel.
		progressWheel = (ProgressWheel) findViewById(R.id.progressBarTwo);
        
        // Typefaces
		FontHelper.applyTypeface(MyActivityActivity.this, userNameView, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, progressValueView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, profileNameView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, distanceBoxView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, calorieBoxView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, co2BoxView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, euroBoxView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		// Only the two buttons use the BOLD style; every other view here uses NORMAL.
		FontHelper.applyTypeface(MyActivityActivity.this, historyButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
		FontHelper.applyTypeface(MyActivityActivity.this, graphButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
		FontHelper.applyTypeface(MyActivityActivity.this, distanceValueView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, distanceUnitView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, euroValueView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, euroUnitView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, co2ValueView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, co2UnitView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, calorieValueView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		FontHelper.applyTypeface(MyActivityActivity.this, calorieUnitView, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		
		// Request parameters
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
		
        // Create the request and execute
        final String url = "https://service.pedalapp.example/" + "services/user/profile";
        // The request carries an empty parameter list, so only the URL selects what the service
        // returns.
        OptionalParamsRequest req = new OptionalParamsRequest(this, url, params);
        // The response is handled by profileListener, which was built with this activity.
        spiceManager.execute(req, profileListener);
        
        // Localize
        userNameView.setText(PreferencesHelper.getString(this, "axa_bcc_user_first_name") + " " + PreferencesHelper.getString(this, "axa_bcc_user_laset_name"));
		
		// Listen
		firstBox.setOnClickListener(new MyActivityDistanceSortListener(this));
		// Each box has a separate listener class, so sorting by one metric does not depend on
		// which view was tapped.
		secondBox.setOnClickListener(new MyActivityMoneySortListener(this));
		thirdBox.setOnClickListener(new MyActivityCo2SortListener(this));
		fourthBox.setOnClickListener(new MyActivityCaloriesSortListener(this));
        
	}

	/**
	 * Opens the activity graph screen for the given graph
	 */
	static void openGraph(MyActivityActivity activity, String graphType) {
		// The extra "activitygraph" is read by MyActivityGraphActivity.loadGraphPage, which posts
		// it to the graph web page; if the key is missing there, no graph parameter is sent.
		Intent intent = new Intent(activity, MyActivityGraphActivity.class);
		intent.putExtra("activitygraph", graphType);
		activity.startActivity(intent);
		// Slides in from the right, the mirror of the left-slide used when going back.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Going back starts HomeUserActivity rather than calling super.onBackPressed, so this
		// activity is not finished here directly.
		sendCloseAllBroadcast();
		Intent goBack = new Intent(MyActivityActivity.this, HomeUserActivity.class);
    	startActivity(goBack);
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

	/**
	 * Shows the progress count and returns the matching wheel angle
	 */
	static int updateProgressAngle(MyActivityActivity activity) {
		// The count is shown as plain text through string concatenation; with score 100 the method
		// returns 100 * 360 / 100 = 360, a full circle.
		activity.progressValueView.setText("" + activity.score);
		// Integer arithmetic: score * 360 / 100 is already truncated before Math.round, so
		// 33 gives 118, not 118.8 rounded to 119.
		return Math.round(activity.score * activity.maxAngle / activity.max_progress);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		trackScreen("Mi actividad");
		// Binds the request service while the screen is visible; onStop releases it with
		// shouldStop.
		spiceManager.start(this);
		// Paired with unregisterReceivers in onStop, so receivers are active only between start
		// and stop.
		registerReceivers();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		spiceManager.shouldStop();
		unregisterReceivers();
	}

	/*
	 * Task that shows the stored profile image when done
	 */
	final class ProofImageTask extends ProfileImageTask {
		
		/**
		 * Instantiates a new proof image task.
		 *
		 * @param rad the rad
		 */
		public ProofImageTask(int rad) {
			// Passes the given value straight to ProfileImageTask, along with a fixed false flag.
			super(rad, false);
		}
		
		/**
		 * When task is executed, fetch from local storage and update UI
		 *
		 * @param param the param
		 */
		@Override
		protected final void onPostExecute(Object param) {
			// The parent's onPostExecute runs first, with the parameter cast to Void.
			super.onPostExecute((Void) param);
			// The path is built from the inherited roundedDir and userId fields as
			// roundedDir/userId.jpg.
			final File imgFile = new File(roundedDir + File.separator + userId + ".jpg");
			// If the file is missing, the image view keeps whatever it already showed.
			if (imgFile.isFile()) {
				// ProofImageTask is an inner class, so it reaches the outer activity's view
				// through MyActivityActivity.this.
				MyActivityActivity.this.proofImage.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
			}	
		}
	}
	
}
