/*
 * Shows the summary of the oldest ride that has not been synced, one fragment at a time inside a
 * single container. onCreate loads that ride through RideDao and warns with a dialog the user
 * cannot cancel when its stats or points look incomplete. It then loads the ride's images into
 * areas through ImageDao and opens the summary screen. showFragment swaps screens by index, passes
 * each new fragment the ride guid and records its tag in currentTag. onBackPressed reads that tag
 * to pick the previous screen, or leaves for the home screen.
 */
package com.dalnetix.bcc.es.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.ImageDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.database.TagDao;
import com.dalnetix.bcc.es.fragments.RidePhotosFragment;
import com.dalnetix.bcc.es.fragments.RideSummaryFragment;
import com.dalnetix.bcc.es.fragments.RideSummaryMapFragment;
import com.dalnetix.bcc.es.fragments.RouteDetailsFragment;
import com.dalnetix.bcc.es.model.Activity2;
import com.dalnetix.bcc.es.model.Area;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.util.ArrayList;
import java.util.List;

/**
 * RideSummaryActivity class.
 * Holds fragments with information about route summary.
 */
public class RideSummaryActivity extends BaseActivity {

	/** Fragment manager. */
	private FragmentManager fragmentManager;
	/** The current tag. */
	private String currentTag;
	/** The databaseHelper. */
	public DatabaseHelper databaseHelper;
	/** The RideDao. */
	public RideDao rideDao;
	/** The TagDao. */
	public TagDao tagDao;
	/** The ImageDao. */
	public ImageDao imageDao;
	/** The activity. */
	public Activity2 activity;
	/** The areas. */
	public List<Area> areas = new ArrayList<Area>();
	/** Fragment object. */
	private Fragment currentFragment;
	/** API request manager. */
	public SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
	/** The text. */
	public String text = new String();
	
	/**
	 * On create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_raid_summary);
		initNewRelic();
		footerLayout = (RelativeLayout)findViewById(R.id.footer_layout);
		setupSlidingMenu(savedInstanceState, true, R.string.one_a_header_text);
		showRightMenu();
		getSupportActionBar().setTitle(LocalizedStrings.get("activity_detail_save"));
		
		// Kept for the tag lookups in onBackPressed; showFragment asks getSupportFragmentManager
		// directly.
		fragmentManager = getSupportFragmentManager();
		
		databaseHelper = DatabaseHelper.getInstance(this);
    	rideDao = new RideDao(databaseHelper);
    	tagDao = new TagDao(databaseHelper);
    	// Here activity holds a ride, not an Android activity, and aux is only a shorter alias for
    	// it. The checks below call methods on it right away, so an unsynced ride must exist when
    	// this screen opens.
    	activity = rideDao.getFirstUnsyncedRide();
    	Activity2 aux = activity;
        // The ride is complete only when all of these hold: positive distance, CO2 saved, elapsed
        // time and money saved; nonzero first and last points; and a non-empty points JSON. Any one
        // failing condition brings up a dialog.
        boolean enoughPoints = (aux.getDistance() > 0   && aux.getCo2Saved() > 0 && 
        				   aux.getElapsed() > 0) && (aux.getFirstPoint() != 0 && aux.getLastPoint() != 0) &&
                           (aux.getMoneySaved() > 0) && (!aux.getPointsJson().equals(""));
        
		// The dialog does not stop onCreate: the images are still loaded and the summary fragment
		// is still shown beneath it.
		if (!enoughPoints) {
			AlertDialog.Builder builderEnoughPoints;
			// Empty notes get a dialog whose accept button runs RideSummarySaveListener. Otherwise
			// the accept button has no listener and only closes the dialog. Neither dialog can be
			// cancelled, so the user must press accept.
			if (activity.getPointsJson().equals("")) {
				// Pressing accept hands control to RideSummarySaveListener, which is given this
				// activity.
				builderEnoughPoints = new AlertDialog.Builder(this);
				builderEnoughPoints.setTitle(LocalizedStrings.get("alert_activity_not_enoughPoints_msg"))
				.setMessage(LocalizedStrings.get("alert_activity_not_enoughPoints_msg_and"))
				.setCancelable(false)
				.setPositiveButton(LocalizedStrings.get("gral_accept"), new RideSummarySaveListener(this));
				AlertDialog pointsDialog = builderEnoughPoints.create();
				pointsDialog.show();			
			}
			else {
				builderEnoughPoints = new AlertDialog.Builder(this);
				builderEnoughPoints.setTitle(LocalizedStrings.get("alert_activity_not_enoughPoints_msg"))
				.setMessage(LocalizedStrings.get("alert_activity_not_muchPoints_msg_and"))
				.setCancelable(false)
				.setPositiveButton(LocalizedStrings.get("gral_accept"), null);							
				AlertDialog pointsDialog = builderEnoughPoints.create();
				pointsDialog.show();
			}
            		
        }	
		
		// The DAO is created only now, after the completeness check. The lookup result replaces
		// the empty list that areas starts with.
		imageDao = new ImageDao(databaseHelper);
		areas = imageDao.getImagesByRide(activity.getGuid());
		
		// currentTag is still null at this point, so no custom animation is set for the first
		// screen.
		showFragment(0);
	}
	
	/**
	 * On start
	 */
	@Override
	public void onStart() {
		super.onStart();	
		// Requests can only run between this start and the shouldStop in onStop, which ties them
		// to the visible lifetime. Receivers are registered and unregistered at the same two
		// points.
		spiceManager.start(this);
		registerReceivers();
	}
	
	/**
	 * Stop the current activity.
	 */
	@Override
	public void onStop() {
		super.onStop();
		spiceManager.shouldStop();
		unregisterReceivers();
	}
	
	/**
	 * Pause the current activity.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Resume the current activity.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Save the current state of the activity.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Restore the current state of the activity.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {			
		// Attaches a new ProgressHidingListener to a String request that is still pending with no
		// cache key. This runs before the super call so that a request started before the activity
		// was recreated can still hide the progress indicator.
		spiceManager.addListenerIfPending(String.class, null, new ProgressHidingListener(this));
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * onBackPressed
	 */
	@Override
	public void onBackPressed() {
		// currentTag is set by the showFragment(0) call in onCreate, so it is not null here. The
		// details step decides for itself what back means, through onBackPressedCheck.
		if (currentTag.equals("com.dalnetix.bcc.es.summary_ride_step2_fragment_tag")) {
			RouteDetailsFragment detailFragment = (RouteDetailsFragment) fragmentManager.findFragmentByTag("com.dalnetix.bcc.es.summary_ride_step2_fragment_tag");
			detailFragment.onBackPressedCheck();
		}
		else if (currentTag.equals("com.dalnetix.bcc.es.summary_ride_photos_fragment_tag")) {
			showFragment(1);
		}
		else if (currentTag.equals("com.dalnetix.bcc.es.summary_full_map_fragment_tag")) {
			showFragment(0);
		}
		else {					
			// Summary screen: a pending save is handed to the fragment's discard flow instead of
			// leaving, so the ride is not silently dropped.
			RideSummaryFragment rideSummaryFragment = (RideSummaryFragment) fragmentManager.findFragmentByTag("com.dalnetix.bcc.es.summary_ride_step1_fragment_tag");
			if (rideSummaryFragment.pendingSave) {
				rideSummaryFragment.onDiscardClick();
			}
			else {
				// -1 makes showFragment call goHome, which starts the home screen and finishes
				// this activity.
				showFragment(-1);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}
		} 
	}
    
    /**
     * Shows the fragment.
     *
     * @param index the fragment index, or -1 to go to the home screen.
     */
    public final void showFragment(int index) {
    	// Every index other than -1 builds a fragment. 0 is the summary, 1 route details, 2
    	// photos, and any other value, such as 3, the full map.
    	if (index != -1) {
    		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    		// Any fragment in the map_view slot is removed in the same transaction as the replace,
    		// so its map does not stay behind the new screen.
    		Fragment mf = getSupportFragmentManager().findFragmentById(R.id.map_view);
    		if(mf != null ) {
    			ft.remove(mf);
    		}
    		
    		Bundle bundle = new Bundle();
    		// Every screen gets the same ride guid under "rideGuid".
    		bundle.putString("rideGuid", activity.getGuid());
    		
    		if (index == 0) {
    			trackScreen("Guardar actividad");
    			// The summary only animates when coming back from the full map. The first call
    			// from onCreate uses the default transition.
    			if (currentTag != null && currentTag.equals("com.dalnetix.bcc.es.summary_full_map_fragment_tag")) {
    				ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom);
    			}
    			currentFragment = RideSummaryFragment.newInstance(); 
    			currentTag = "com.dalnetix.bcc.es.summary_ride_step1_fragment_tag";
    		}
    		else if (index == 1) {
    			trackScreen("Crear ruta");
    			// Coming from the summary slides forward; coming back from photos slides backward;
    			// any other origin has no custom animation.
    			if (currentTag != null && currentTag.equals("com.dalnetix.bcc.es.summary_ride_step1_fragment_tag")) {
    				ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
    			}
    			else if (currentTag != null && currentTag.equals("com.dalnetix.bcc.es.summary_ride_photos_fragment_tag")) {
    				ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
    			}
    			currentFragment = RouteDetailsFragment.newInstance(); 
    			currentTag = "com.dalnetix.bcc.es.summary_ride_step2_fragment_tag";
    		}
    		else if (index == 2) {
    			trackScreen("Crear ruta > Confirmar fotos");
    			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
    			currentFragment = RidePhotosFragment.newInstance();
    			currentTag = "com.dalnetix.bcc.es.summary_ride_photos_fragment_tag";
    		}
    		else {
    			trackScreen("Guardar actividad > Mapa");
    			ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
				currentFragment = RideSummaryMapFragment.newInstance(); 
				currentTag = "com.dalnetix.bcc.es.summary_full_map_fragment_tag";
    		}		
    		
    		// The tag set here is what onBackPressed later passes to findFragmentByTag. No back
    		// stack entry is added, because back navigation is handled by onBackPressed.
    		ft.replace(R.id.activity_fragment_container, currentFragment, currentTag);
    		ft.disallowAddToBackStack();
    		// Arguments are set before commit, while the new fragment is not yet attached.
    		currentFragment.setArguments(bundle);
    		ft.commit();
    	}
    	else {
    		goHome();
    	}	
    }
    
    /**
     * Goto the home screen.
     */
    public final void goHome() {
    	// Starts the home screen and finishes this one with a slide back to the left.
    	Intent intent = new Intent(this, HomeUserActivity.class);
		startActivity(intent);
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    	finish();
    }
}
