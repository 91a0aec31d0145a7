package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.adapter.InboxAdapter;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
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
* Represents the inbox messages list activity
*/
public class InboxListActivity extends BaseActivity implements AbsListView.OnScrollListener {
    
	/**
	 * Url of the inbox service
	 */
	private String inboxUrl;
	
	/**
	 * Inbox list view component
	 */
	ListView inboxList;
	
	/**
	 * The adapter for the list of messages
	 */
	InboxAdapter inboxAdapter;
	
	/**
	 * The progress bar shown while messages load
	 */
	ProgressBar progressBar;

	/**
	 * The text shown to the user if the are no messages yet
	 */
	TextView noResultText;
	
	/** The spice manager. */
// API spice manager
	public SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
	
	/**
	 * The current page to load in the scrollable list
	 */
	int currentPage;
		
	/**
	 * The number of messages to load per page
	 */
	private int perPage;
	
	/**
	 * Whether the end of list has been reached
	 */
	boolean reachedEnd;
	
	/**
	 * Whether a loading operation is in progress
	 */
	boolean loading;
	
	/**
	 * The callback to update UI when the API request finishes
	 */
	private ProgressHidingListener requestListener;

	/**
	 * Sets the service url, paging defaults and the response handler; paging state is reset again
	 * in onCreate before the first load.
	 */
	public InboxListActivity() {
		super();
		this.inboxUrl = "https://service.pedalapp.example/" + "services/user/inbox";
		currentPage = 0;
		this.perPage = 5;
		reachedEnd = false;
		loading = false;
		// The handler gets this activity twice, and the static markReachedEnd and
		// markLoadingFinished helpers let it update the paging flags.
		requestListener = new InboxListResponseHandler(this, this);
	}

	/**
	 * Marks the end of the list as reached
	 */
	static void markReachedEnd(InboxListActivity activity) {
		// Once set, onScroll never starts another load for this activity instance.
		activity.reachedEnd = true;
	}

	/**
	 * Marks the current loading operation as finished
	 */
	static void markLoadingFinished(InboxListActivity activity) {
		// Clearing this flag lets onScroll start the next request; if it is never cleared, no
		// further page is fetched.
		activity.loading = false;
	}

	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_inbox_list_content);
		
		// Find footer 
		footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
		
		// Analytics
		LocalyticsTracker.tagEvent(this, localyticsSession, "visit_inbox");
		
		// Force login
		requireLogin();
		
		// Setup / listen sliding menu
        setupSlidingMenu(savedInstanceState, true, R.string.menu_buzon_de_mensajes);
        
        // fix action bar title
		getSupportActionBar().setTitle(LocalizedStrings.get("section_inboxlist"));
		
		// bind views
		inboxList = (ListView) findViewById(R.id.inbox_list);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		noResultText = (TextView) findViewById(R.id.no_result);
		noResultText.setVisibility(View.GONE);
		FontHelper.applyTypeface(InboxListActivity.this, noResultText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
		
		// Load first page
		currentPage = 1;
		inboxAdapter = null;
		loading = false;
		reachedEnd = false;
		// First load uses page 1, so pages here count from 1, not from the 0 set in the
		// constructor.
		loadPage(currentPage);
		
	}
	
	/**
	 * Fetches the next page of messages
	 */
	private void loadPage(int page) {
		// The spinner and loading flag are set before the request is sent, so scroll events during
		// the request don't start a second load.
		progressBar.setVisibility(View.VISIBLE);
		loading = true;
		
		// Build list of params and request
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("perpage", String.valueOf(perPage)));
		OptionalParamsRequest req = new OptionalParamsRequest(this, inboxUrl, params);
        // Only one request can be outstanding, because loading stays true until the handler clears
        // it.
        spiceManager.execute(req, requestListener);
	}
	
	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		Intent goBack = new Intent(this, HomeUserActivity.class);
		startActivity(goBack);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		// Moving to the home screen and broadcasting close-all replaces the default back
		// behaviour, so this screen is not simply popped.
		sendCloseAllBroadcast();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		trackScreen("Buzón");
		// The spice manager is started here and stopped in onStop, so requests are only issued
		// while the activity is visible.
		spiceManager.start(this);
		registerReceivers();
		styleLeftMenuList();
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

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    switch (view.getId()) {
	    case R.id.inbox_list:
	          // Triggers when the last item is visible; with an empty list, 0 + 0 == 0 also
	          // matches, so a load can start as soon as scrolling is reported.
	          if (!reachedEnd && !loading && (firstVisibleItem + visibleItemCount == totalItemCount)) {
	             // currentPage is not advanced here, so the handler has to increment it, otherwise
	             // the same page is requested again.
	             loadPage(currentPage);
	          }
	    }
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
