package com.dalnetix.bcc.es.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.webview.BlockingWebViewClient;
import com.dalnetix.bcc.es.handlers.ResultResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.util.EncodingUtils;

/**
* The Class LoginActivity.
*/
@SuppressLint("SetJavaScriptEnabled")
public class LoginActivity extends BaseActivity {

	/** The login url. */
	String loginUrl;

	/** The browser. */
	WebView browser;

	/** The js bridge. */
	ResultResponseHandler jsBridge;

	public LoginActivity() {
		super();
		// onBackPressed compares the WebView's url against this exact string.
		this.loginUrl = "https://service.pedalapp.example/" + "webview/user/login";
		// Basic js bridge
		jsBridge = new LoginWebViewInterface(this, this);
	}

	// Overrides standard onCreate method
	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initNewRelic();
		// Setup / listen sliding menu
		setupSlidingMenu(savedInstanceState, true, R.string.one_a_header_text);

		// fix action bar title
		getSupportActionBar().setTitle(LocalizedStrings.get("userauth_login_title"));

		browser = (WebView) findViewById(R.id.mybrowser);

		loadLoginPage();      
	}

	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Instead of stepping back through history, any page other than the login page reloads the
		// login form by POST.
		if (browser.canGoBack() && !browser.getUrl().equals(loginUrl)) {
			loadLoginPage();
		}
		else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	/**
	 * Load or reload the login page
	 */
	private void loadLoginPage() {
		// attach the js bridge
		browser.addJavascriptInterface(jsBridge, "AndroidFunction");
		// Set the web view client
		browser.setWebViewClient(new BlockingWebViewClient());
		// activate javascript
		browser.getSettings().setJavaScriptEnabled(true);
		// Send common query params
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The query string is built from an empty parameter list, so only the bridge's common
		// parameters go in.
		String queryParams = this.jsBridge.prepareQueryParameters(params);

		// The string is encoded with the "base64" charset name and sent as the POST body.
		byte[] post = EncodingUtils.getBytes(queryParams, "base64");

		browser.postUrl(loginUrl, post);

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
		trackScreen("Iniciar sesión (formulario)");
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
