package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.widget.RelativeLayout;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.fragments.FullMapFragment;
import com.dalnetix.bcc.es.fragments.MyActivityDetailFragment;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

/**
* The Class MyActivityDetailActivity.
*/
public class MyActivityDetailActivity extends BaseActivity {

	/** The activity id. */
	private int activityId;
	
	/** The current fragment. */
	private Fragment currentFragment;
	
	/** The current tag. */
	private String currentTag;

	/** The other routes url. */
	public String otherRoutesUrl;
	
	/** The activity title. */
	public String mapPoints = "";
	
	/** The spice manager. */
//API spice manager
	public SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);

	public MyActivityDetailActivity() {
		super();
		this.activityId = 0;
		// The other-routes url is public so the hosted fragments can read it.
		this.otherRoutesUrl = "https://service.pedalapp.example/" + "services/route/otherroutes";
	}

	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_activity_detail);
		initNewRelic();
		// Find footer 
		footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
		// Setup / listen sliding menu
        setupSlidingMenu(savedInstanceState, true, R.string.menu_mi_actividad);
		showRightMenu();

		// fix action bar title
		getSupportActionBar().setTitle(LocalizedStrings.get("gral_activity"));

		// Get bundle
		Intent intentBundle = getIntent();
		Bundle fromActivity = intentBundle.getExtras();
	    // getExtras() returns null when the intent carries no extras, so this screen must be
	    // started with an "id" extra.
	    activityId = fromActivity.getInt("id");
	    
		// Show fragment
	    showFragment(0);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart(){
		super.onStart();
		spiceManager.start(this);
		registerReceivers();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop(){
		super.onStop();
		spiceManager.shouldStop();
		unregisterReceivers();
	}
	
	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// From the full map fragment, back returns to the detail fragment instead of closing the
		// screen.
		if(currentTag.equals("com.dalnetix.bcc.es.my_history_full_map_fragment_tag")) {
			showFragment(0);
		}
		else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			// finish() runs after super.onBackPressed, which usually finishes the activity
			// already.
			finish();
		}
	}
	
	/**
	 * Show one of the fragments
	 *
	 * @param fragment the fragment
	 */
	public final void showFragment(int fragment) {
		// Find fragment manager
		FragmentManager fm = getSupportFragmentManager();

		// Create transaction
		FragmentTransaction ft = fm.beginTransaction();

		// Remove the map if any
		Fragment mapFragment = getSupportFragmentManager()
		    .findFragmentById(R.id.map_view);
		// The map fragment is removed before the replace: a detached one would keep its id, and the
		// next layout that declares the map would clash with it.
		if (mapFragment != null) {
		    ft.remove(mapFragment);
		}
	

		//// Add / remove / replace
		if(fragment == 0) {
			// Track
			trackScreen("Detalle actividad");
			// Set fragment
			currentFragment = MyActivityDetailFragment.newInstance();
			// onBackPressed checks currentTag against the exact tag strings set in these branches.
			currentTag = "com.dalnetix.bcc.es.my_history_detail_fragment_tag";
		}
		else {
			// Track
			trackScreen("Detalle actividad > Mapa");
			// Set fragment
			currentFragment = FullMapFragment.newInstance();
			currentTag = "com.dalnetix.bcc.es.my_history_full_map_fragment_tag";
		}
		//// Add / remove / replace
		ft.replace(R.id.activity_fragment_container, currentFragment, currentTag);

		// No back stack
		ft.disallowAddToBackStack();

		// Params
		Bundle params = new Bundle();
		// Both fragments get the activity id through their arguments, which are set before the
		// transaction finishes below.
		params.putInt("id", activityId);
		
		// Set args
		currentFragment.setArguments(params);

		// Replace content
		ft.commit();
	}
}
