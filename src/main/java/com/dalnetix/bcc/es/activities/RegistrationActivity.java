/*
 * Shows the registration form in one WebView and the legal text in a second WebView, loading each
 * page by POST. Any facebook_id, google_id, first_name, last_name or email extras from the
 * launching intent are added to the form's POST body. The page can call back into the app through
 * the jsBridge object, which is registered under the name AndroidFunction. Back first reloads the
 * form if the WebView has moved to another page, then hides the legals overlay if it is showing,
 * and only then leaves the screen.
 */
package com.dalnetix.bcc.es.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.webview.BlockingWebViewClient;
import com.dalnetix.bcc.es.handlers.RegistrationResponseHandler;
import com.dalnetix.bcc.es.handlers.ServiceResponseHandler;
import com.dalnetix.bcc.es.util.FontHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

/**
 * loadForms turns JavaScript on for the form WebView, which would otherwise raise this lint
 * warning.
 */
@SuppressLint("SetJavaScriptEnabled")
public class RegistrationActivity extends BaseActivity {

	WebView webView;
	WebView legalsWebView;
	
	Button cancelButton;
	
	FrameLayout overlayContainer;
	
	String registerUrl = "https://api.bikeapp.example/" + "webview/user/register";
	String legalsUrl = "https://api.bikeapp.example/" + "webview/help/legals";


	
	boolean firstLoad = true;		//by default for new activities
	boolean pending = false;		//by default no data sending

	/**
	 * The same handler object serves as the page's JavaScript bridge and builds the form's POST
	 * body in loadForms.
	 */
	ServiceResponseHandler jsBridge = new RegistrationWebViewInterface(this, this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
	    
		initNewRelic();
		
	    setupSlidingMenu(savedInstanceState, true, R.string.menu_mi_actividad);

    	// set custom action bar
    	getSupportActionBar().setTitle(
    			LocalizedStrings.get("userauth_register_title"));
    	
		webView = (WebView) findViewById(R.id.mybrowser);
		legalsWebView = (WebView) findViewById(R.id.legals_browser);
		overlayContainer = (FrameLayout) findViewById(R.id.overlay_frame_container);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
    	FontHelper.applyTypeface(this, cancelButton,
    			"fonts/CABIN-BOLD.TTF", Typeface.BOLD);

    	cancelButton.setText(LocalizedStrings.get("gral_cancel"));

    	// cancel button click listener to hide overlay container
    	cancelButton.setOnClickListener(new RegistrationHideLegalClickListener(this));
        
		loadForms();		
	}
	
	@Override
	public void onBackPressed() {
    	//If WebView can go back a previous page AND url is not already main register page
		if(webView.canGoBack() && !webView.getUrl().equals(registerUrl)) {
			// Rather than stepping back one page in the history, this posts the form again, extras
			// included, so back from any later page lands on a fresh form.
			loadForms();
			
		}else if(overlayContainer.getVisibility() == View.VISIBLE) {
	    	//If overlay container is visible
			overlayContainer.setVisibility(View.GONE);
			
		}else {
    		//Default
			super.onBackPressed();
			
			//apply animation overriding transitions
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

    /**
     * Called from onCreate and from onBackPressed, so the bridge, client and JavaScript setting
     * are applied again on each reload before both POSTs are sent.
     */
    private void loadForms() {
	    //Setup javascriptFunction
    	webView.addJavascriptInterface(jsBridge, "AndroidFunction");
		
 	    webView.setWebViewClient(new BlockingWebViewClient());

    	//Enable JS
	    webView.getSettings().setJavaScriptEnabled(true);     
    	
	 	//Use POST
	    Intent intent = getIntent();
	    
	    List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
	    Bundle extras = intent.getExtras();
	    // Each key is added only when the extra is present, so a plain start with no extras builds
	    // the body from an empty list.
	    if(extras != null) {
		    if(extras.get("facebook_id") != null) {
			    queryParams.add(new BasicNameValuePair("facebook_id", extras.getString("facebook_id")));
		    }
		    if(extras.get("google_id") != null) {
			    queryParams.add(new BasicNameValuePair("google_id", extras.getString("google_id")));
		    }
		    if(extras.get("first_name") != null) {
			    queryParams.add(new BasicNameValuePair("first_name", extras.getString("first_name")));
		    }
		    if(extras.get("last_name") != null) {
			    queryParams.add(new BasicNameValuePair("last_name", extras.getString("last_name")));
		    }
		    if(extras.get("email") != null) {
			    queryParams.add(new BasicNameValuePair("email", extras.getString("email")));
		    }
	    }
	    
	    // The exact body format is left to the handler's prepareQueryParameters; the legals page
	    // below uses a separate RegistrationResponseHandler for the same step.
	    String postData = jsBridge.prepareQueryParameters(queryParams);
	    webView.postUrl(registerUrl, EncodingUtils.getBytes(postData, "base64"));
	    
	    //Load legals webview
	    List<NameValuePair> legalsQueryParams = new ArrayList<NameValuePair>();
	    // The legals request carries no parameters of its own, only whatever
	    // prepareQueryParameters produces from an empty list.
	    RegistrationResponseHandler ls = new RegistrationResponseHandler(this);
	    String legalPostData = ls.prepareQueryParameters(legalsQueryParams);
	    
	    //LoadPost data
	    legalsWebView.postUrl(legalsUrl, EncodingUtils.getBytes(legalPostData, "base64"));	    
	}
    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}	
	
	@Override
	public void onStart() {
	    super.onStart();
	    trackScreen("Registro (formulario)"); //Tracking
	    // Receivers are registered here and unregistered in onStop, so they are active only while
	    // the screen is visible.
	    registerReceivers();
	}
	
	@Override
	public void onStop() {	    
	    super.onStop();
	    
	    unregisterReceivers();
	}
	
}
