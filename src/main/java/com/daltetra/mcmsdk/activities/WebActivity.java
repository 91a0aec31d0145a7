/*
 * Full-screen activity that shows the http or https address passed in the "WEB" extra in a
 * JavaScript-enabled WebView, with the tracking and notification behaviour of TrackingActivity.
 * Any other or missing address, or any exception during setup, finishes the activity. A
 * WebViewClient closes the activity on navigation to URL_CLOSE. The close button, and Back when
 * there is no history to return to, also finish it.
 */
package com.daltetra.mcmsdk.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.daltetra.mcmsdk.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends TrackingActivity {
	
	private WebView mWebView;
	private String mURL;
	private Button closeButton;
	private final String URL_CLOSE= "mo2o://closewebview";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			
			Context context = getBaseContext();
			// Must come before setContentView, otherwise Android throws when the window feature is
			// requested.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					      WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(Utils.getResourceIdentifier(context, "mt_web_layout", "layout"));
			mWebView = (WebView) findViewById(Utils.getResourceIdentifier(context, "vista1", "id"));
			closeButton = (Button) findViewById(Utils.getResourceIdentifier(context, "buttonClose", "id"));
			mWebView.getSettings().setJavaScriptEnabled(true);
			mURL = getIntent().getExtras().getString("WEB");
			// Only http and https pass, in any letter case. A javascript: or file: address, or a
			// missing "WEB" value, finishes the activity before anything loads.
			if (!isWebUrl(mURL)) {
				finish();
				return;
			}
			mWebView.loadUrl(mURL);
			mWebView.setWebViewClient(new HelloWebViewClient());
		    mWebView.getSettings().setBuiltInZoomControls(true);
		    
		    if(closeButton != null) {
		    	closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}	
				});
		    }
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}
	}
	
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	
	@Override
	public void onBackPressed (){		
		
		if(mWebView.canGoBack()){
		     mWebView.goBack();
		} else {
		    finish();
			super.onBackPressed();
		}
	}
	
	private class HelloWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	boolean result = false;
	    	// This is an exact, case-sensitive match. Returning false for any other URL lets the
	    	// WebView load it itself.
	    	if(url.equals(URL_CLOSE)) {
	    		finish();
	    		result = true;
	    	}
	        return result;
	    }
	}
}
