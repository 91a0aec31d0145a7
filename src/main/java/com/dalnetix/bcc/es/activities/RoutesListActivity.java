/*
 * Lists routes in four tabs that all use RoutesListFragment and differ only in the arguments each
 * tab passes to it. addTab builds a custom tab label and chooses a single flag by comparing the
 * label with the localized tab titles: myRoutes, recommended or favorites, or no flag for the
 * first tab. Back does not close this screen directly: it opens the home screen and sends the
 * close-all broadcast. spiceManager and the receivers follow onStart and onStop.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.fragments.RoutesListFragment;
import com.dalnetix.bcc.es.util.FontHelper;
import com.daltetra.mcmsdk.controllers.TrackingEventFactory;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

/**
 * RoutesListActivity class.
 * Holds fragments with information about different routes list types.
 */
public class RoutesListActivity extends BaseActivity {
	
	/** The FragmentTabHost object.*/
	FragmentTabHost tabHost;

	/** The object used to manage the restful calls.*/
	public SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
	
	/**
	 * On create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_routes_list);
		LocalyticsTracker.tagEvent(this, localyticsSession, "visit_routes");
		initNewRelic();
		
		// Records a visit to the "ruta" page; the built event is sent by execute.
		TrackingEventFactory.initWithPage("ruta",this.getApplicationContext()).execute();

		footerLayout = (RelativeLayout)findViewById(R.id.footer_layout);
		setupSlidingMenu(savedInstanceState, true, R.string.menu_rutas);
		getSupportActionBar().setTitle(LocalizedStrings.get("section_routelist"));	

		tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must come before any addTab call, because the tab host needs the fragment manager
		// and content container to create tab fragments.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		//Fix tab backgroud
		tabHost.setBackgroundResource(R.drawable.shape_tab_normal);
		
		// The order of these calls is the order of the tabs; the fourth label is fixed text, not
		// localized.
		addTab(LocalizedStrings.get("route_list_tab1"), RoutesListFragment.class);
		addTab(LocalizedStrings.get("route_list_tab2"), RoutesListFragment.class);
		addTab(LocalizedStrings.get("route_list_tab3"), RoutesListFragment.class);
		addTab("Favoritos", RoutesListFragment.class);
	}
	
	/**
	 * Add tab to the screen.
	 *
	 * @param labelId the label id
	 * @param fragment the corresponding fragment
	 */
	private void addTab(String labelId, Class<?> fragment) {
	    
        TabHost.TabSpec tabSpec;
        
        // The label also serves as the tab's tag. If two localized titles were equal, for example
        // tab2 and tab3, one bundle would carry both myRoutes and recommended.
        tabSpec = tabHost.newTabSpec(labelId);

        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_bar, tabHost.getTabWidget(), false); 
        TextView tab1Title = (TextView) tabIndicator.findViewById(R.id.tab_title);
        tab1Title.setText(labelId);
        // The tab_bar layout is inflated with the tab widget as parent but not attached, so the
        // tab host can attach it as the indicator.
        FontHelper.applyTypeface(this, tab1Title, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        
        tabSpec.setIndicator(tabIndicator);
        Bundle bundle = new Bundle();

        // The first tab gets an empty bundle; each other label sets its own flag to 1.
        if(!labelId.equals(LocalizedStrings.get("route_list_tab1"))) {
        	if (labelId.equals(LocalizedStrings.get("route_list_tab2"))) {
        		bundle.putInt("myRoutes", 1);
        	}
        	if (labelId.equals(LocalizedStrings.get("route_list_tab3"))) {
        		bundle.putInt("recommended", 1);
        	}
        	if (labelId.equals("Favoritos")) {
        		bundle.putInt("favorites", 1);
        	}
        }
        // The tab host hands this bundle to the RoutesListFragment it creates for the tab.
        tabHost.addTab(tabSpec, fragment, bundle);
		
    }
	
	/**
	 * On back pressed
	 */
	@Override
    public void onBackPressed() {
		// Replaces the default back handling. The home screen is started and the close-all
		// broadcast is sent, with no direct finish call here.
		Intent intent = new Intent(this, HomeUserActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		sendCloseAllBroadcast();
    }
	
	/**
	 * On start
	 */
	@Override
	public void onStart() {
		super.onStart();	
		// Tracked in onStart, so each return to this screen is counted, not only the first
		// creation.
		trackScreen("Rutas");
		spiceManager.start(this);
		registerReceivers();
	}
	
	
	/**
	 * On stop.
	 */
	@Override
	public void onStop() {
		super.onStop();
		spiceManager.shouldStop();
		unregisterReceivers();
	}
}
