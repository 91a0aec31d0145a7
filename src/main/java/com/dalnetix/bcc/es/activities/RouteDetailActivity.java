/*
 * Shows one route as a detail screen, a full map or a photo gallery, one fragment at a time in a
 * single container. onCreate takes the route id from pushItemId when that is non-zero, and
 * otherwise from the "id" intent extra. It then opens the detail screen. showFragment passes the
 * id to each new fragment and records its tag, which onBackPressed uses to return to the detail
 * screen or to close an open photo. The request URLs, mapPoints and routeName are public fields.
 */
package com.dalnetix.bcc.es.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.widget.RelativeLayout;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.fragments.RouteMapFragment;
import com.dalnetix.bcc.es.fragments.RoutePhotosFragment;
import com.dalnetix.bcc.es.fragments.RouteSummaryFragment;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

/**
 * RouteDetailActivity class.
 * Holds fragments with information about route's detail.
 */
public class RouteDetailActivity extends BaseActivity {
	
	/**The current tag. */
	private String currentTag;
	
	/** Defines the inbox url. */
	public String inboxUrl = "https://secure.service.example/" + "services/user/inbox";
	
	/** Defines other routes url. */
	public String otherRoutesUrl = "https://secure.service.example/" + "services/route/otherroutes";
	public String favoriteUrl = "https://secure.service.example/" + "services/user/favorite";
	/** The route's track as the JSON of its points; empty until the route is loaded. */
	public String mapPoints = "";
	
	/** The name of the route selected previously */
	public String routeName;
	
	/** Fragment object. */
	private Fragment currentFragment;
	
	/** API request manager.*/
	public SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
	
	/** The route id.*/
	private int routeId = 0;
	
	/** Indicates if the photo is actually shown or not.*/
	public boolean photoViewing = false;
	
	/**
	 * On create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_route_detail);		
		initNewRelic();
		footerLayout = (RelativeLayout)findViewById(R.id.footer_layout);
		setupSlidingMenu(savedInstanceState, true, R.string.menu_rutas);
    	showRightMenu();
		Bundle extras = getIntent().getExtras();
		// A non-zero push id takes priority. Otherwise the launching intent must carry extras that
		// include the route id.
		if (pushItemId != 0) {
			routeId = pushItemId;
		}
		else {
			routeId = extras.getInt("id");	
		}
		showFragment(0);
	}
	
	/**
	 * On create options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	/**
	 * On start
	 */
	@Override
	public void onStart() {
		super.onStart();	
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
	
	
	/**
	 * On back pressed
	 */
	@Override
	public void onBackPressed() {
		// From the map or photos, back returns to the detail screen rather than leaving the
		// activity.
		if (currentTag.equals("com.dalnetix.bcc.es.route_full_map_fragment_tag")) {
			showFragment(0);
		}
		else if (currentTag.equals("com.dalnetix.bcc.es.route_photos_fragment_tag")) {
			if (photoViewing) {
				RoutePhotosFragment routePhotosFragment = (RoutePhotosFragment) getSupportFragmentManager().findFragmentByTag(currentTag);
				if (routePhotosFragment != null) {
					routePhotosFragment.hidePhoto();
				}
			}
			else {
				showFragment(0);
			}			
		}
		else {			
			// Nothing is added to the fragment back stack, so the default handling closes the
			// activity from the detail screen.
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} 
	}
        
    /**
     * Shows the fragment.
     *
     * @param index the fragment index
     */
    public final void showFragment(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment mf = getSupportFragmentManager().findFragmentById(R.id.map_view);
		if(mf != null ) {
			ft.remove(mf);
		}
		
		// 0 is the detail screen and 2 is photos. Any other value, including 1, opens the full
		// map.
		if (index == 0) {
			trackScreen("Detalle ruta");
			currentFragment = RouteSummaryFragment.newInstance();
			currentTag = "com.dalnetix.bcc.es.route_detail_fragment_tag";
			// The detail screen slides down from the top, while photos and map slide up from the
			// bottom.
			ft.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_bottom);
		}
		else if(index == 2) {
			trackScreen("Detalle ruta > Fotos");
			currentFragment = RoutePhotosFragment.newInstance();
			currentTag = "com.dalnetix.bcc.es.route_photos_fragment_tag";
			ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
		}
		else {
			trackScreen("Detalle ruta > Mapa");
			currentFragment = RouteMapFragment.newInstance();  
			currentTag = "com.dalnetix.bcc.es.route_full_map_fragment_tag";
			ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
		}		
		 
		ft.replace(R.id.activity_fragment_container, currentFragment, currentTag);
		ft.disallowAddToBackStack();
		
		Bundle bundle = new Bundle();
	    // Every screen gets the same route id, so switching screens never loses the route.
	    bundle.putInt("id", routeId);
		currentFragment.setArguments(bundle);
		ft.commit();
    }
    
}
