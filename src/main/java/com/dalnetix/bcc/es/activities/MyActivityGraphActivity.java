package com.dalnetix.bcc.es.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.webview.BlockingWebViewClient;
import com.dalnetix.bcc.es.handlers.ErrorResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

/**
* The Class MyActivityGraphActivity.
*/
@SuppressLint("SetJavaScriptEnabled")
public class MyActivityGraphActivity extends BaseActivity {
	
	/** The browser. */
	WebView browser;
	
	/** The graph url. */
	String graphUrl = "https://service.pedalapp.example/" + "webview/activity/activity";

	// Overrides standard onCreate method
	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the login layout because it holds the mybrowser WebView.
		setContentView(R.layout.activity_login);
		initNewRelic();
		// Find footer 
		footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
		// Setup / listen sliding menu
        setupSlidingMenu(savedInstanceState, true, R.string.menu_mi_actividad);

		// fix action bar title
		getSupportActionBar().setTitle(LocalizedStrings.get("myactivity_charts_title"));
		
		browser=(WebView)findViewById(R.id.mybrowser);
       
		loadGraphPage();
	}
	
	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Like the login screen, this reloads the graph page by POST instead of stepping back
		// through browser history.
		if (browser.canGoBack() && !browser.getUrl().equals(graphUrl)) {
			loadGraphPage();
		}
		else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			finish();
		}
	}
	
	/**
	 * Loads the graphic page on webview
	 */
	private void loadGraphPage() {
		// Basic js bridge
		ErrorResponseHandler jsBridge = new ErrorResponseHandler(this);
		// attach the js bridge
		browser.addJavascriptInterface(jsBridge, "AndroidFunction");
		// Set the web view client
		browser.setWebViewClient(new BlockingWebViewClient());
		// activate javascript
		browser.getSettings().setJavaScriptEnabled(true);
		// Send common query params
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		Bundle fromActivity = this.getIntent().getExtras();
    	// Without extras the page is posted with no activitygraph parameter.
    	if (fromActivity != null) {
    		params.add(new BasicNameValuePair("activitygraph", fromActivity.getString("activitygraph")));
    	}
		String queryParams = jsBridge.prepareQueryParameters(params);

	    // The body is encoded with the "base64" charset name, the same way as the login page.
	    byte[] post = EncodingUtils.getBytes(queryParams, "base64");

		browser.postUrl(graphUrl, post);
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
	public void onStart() {
		super.onStart();
		trackScreen("Gráficas actividad");
		registerReceivers();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		unregisterReceivers();
	}

}
