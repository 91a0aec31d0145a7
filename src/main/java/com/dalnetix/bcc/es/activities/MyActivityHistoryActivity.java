package com.dalnetix.bcc.es.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.adapter.MyActivityHistoryAdapter;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.util.FontHelper;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lists the user's past activities one page at a time, asking for the next page when the list is
 * scrolled to its last row.
 */
public class MyActivityHistoryActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	MyActivityHistoryAdapter historyAdapter;
    ListView historyList;
    ProgressBar loadingProgress;
    TextView noResultText;
	
    private String otherRoutesUrl = "https://api.bikeapp.example/" + "services/route/otherroutes";
    private SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
    
    /**
     * Page numbers sent to the server start at 1; onCreate sets this before the first request.
     */
    int currentPage = 0;
    /**
     * Sent as "perpage" with every request, so each call asks for at most 15 entries.
     */
    private int pageSize = 15;
    /**
     * While true, onScroll asks for no more pages.
     */
    boolean allLoaded = false;
    /**
     * Set by loadPage before a request goes out; while true, onScroll sends no second request for
     * the same page.
     */
    boolean loading = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_my_activity_history_list);
	    
	    initNewRelic();
	    
	    footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
	    historyList = (ListView) findViewById(R.id.historial_list);
	    loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
	    
	    noResultText = (TextView) findViewById(R.id.no_result);
	    noResultText.setVisibility(View.GONE);
    	FontHelper.applyTypeface(this, noResultText,
    			"fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
	    
	    setupSlidingMenu(savedInstanceState, true, R.string.menu_mi_actividad);
	    
	    // set custom action bar
    	getSupportActionBar().setTitle(
    			LocalizedStrings.get("myactivity_list_title"));
	    
	    currentPage=1;
	    historyAdapter = null; //Clean adapter in case it already exists
	    this.loading = false;
	    this.allLoaded = false; //Nothing loaded yet
	    
	    loadPage(this.currentPage);
	}//onCreate
	
	/**
	 * Shows the progress bar and marks a load in progress, then asks for the given page of type
	 * "activity" with pageSize entries per page.
	 */
	private void loadPage(int page) {
		loadingProgress.setVisibility(View.VISIBLE);
		loading = true;
    	
    	List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
    	requestParams.add(new BasicNameValuePair("type", "activity"));
    	requestParams.add(new BasicNameValuePair("page", String.valueOf(page)));
    	requestParams.add(new BasicNameValuePair("perpage", String.valueOf(this.pageSize)));
    	
    	OptionalParamsRequest spiceRequest = new OptionalParamsRequest(this, otherRoutesUrl, requestParams);
    	// Runs only while spiceManager is started, which happens in onStart and is undone in
    	// onStop.
    	spiceManager.execute(spiceRequest, requestListener);
	}
	
    /**
     * Receives the responses for every page request made by loadPage.
     */
    private ProgressHidingListener requestListener = new MyActivityHistoryResponseHandler(this, this);
    
	@Override
	public void onStart() {
	    super.onStart();
	    trackScreen("Historial actividades"); //Tracking
	    // Started here and stopped in onStop, so requests only run while the screen is visible.
	    spiceManager.start(this);
	    registerReceivers();	    
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    
	    spiceManager.shouldStop();
	    
	    unregisterReceivers();
	}    
	
	@Override
	public void onPause() {		
	    super.onPause();  // Always call the superclass method first
	}	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	
		//apply animation overriding transitions
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    	finish();
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only the history list triggers paging; scrolls from other views are ignored.
		switch (view.getId()) {
		case R.id.historial_list:
			// if not already loaded AND it is not loading AND we've scrolled
			// until the last item
			if (!allLoaded && !loading
					&& (firstVisibleItem + visibleItemCount == totalItemCount)) {

				// Asks again for currentPage; the response handler advances it and clears loading.
				loadPage(currentPage); // Loading more items
			}//if
			break;
		default:
			break;
		}//switch
		
	}//onScroll	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/** No more pages to load. */
	final void stopPaging() {
		allLoaded = true;
	}

	/** The page asked for has come; the next one may be asked for. */
	final void finishLoading() {
		loading = false;
	}
}
