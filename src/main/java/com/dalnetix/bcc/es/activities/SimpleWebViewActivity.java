/*
 * Shows one of three web pages in a WebView, chosen by the int extra "goTo" (0, 1 or 2), and loads
 * it with a POST whose body a response handler builds. onCreate reads that extra twice. The first
 * pass sets the title, screen name and menu option before the sliding menu is set up. The second
 * pass, once the WebView is found, sets the URL and a page flag. That flag decides which handler
 * builds the body, whether JavaScript is on, and which object the page sees as "AndroidFunction".
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.handlers.FinalResponseHandler;
import com.dalnetix.bcc.es.handlers.RegistrationResponseHandler;
import com.dalnetix.bcc.es.handlers.SimpleResponseHandler;
import com.dalnetix.bcc.es.webview.ExternalLinkWebViewClient;
import com.daltetra.mcmsdk.controllers.TrackingEventFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.util.EncodingUtils;

/**
 * Activity que muestra información en un webview, según quien llame a este
 * activity se mostrará una url distinta.
 */
public class SimpleWebViewActivity extends BaseActivity {
	WebView browser;
	String url = new String();
	private boolean isProtectPage = false;
	private boolean isHelpPage = false;

	/**
	 * Static, so title and screenName keep the last value set by any instance; if no case matches,
	 * onStart tracks the value left from an earlier one.
	 */
	private static String title = "";
	private static String screenName = "";

	/**
	 * Built with the activity instance; it is attached to the page and builds the POST body only
	 * for the help page (goTo 2).
	 */
	SimpleResponseHandler jsBridge = new SimpleWebViewBridge(this, this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplewv);
		initNewRelic();
		// Stays -1 when there are no extras or goTo matches no case, and is passed as is to
		// setupSlidingMenu.
		int menuOption = -1;
		footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
		String title_id = new String();
		Bundle bundle = getIntent().getExtras();

		/*
		 * Distintas opciones: título, opción de menú, nombre para el log, etc.
		 */
		if (bundle != null) {
			// Bundle.getInt returns 0 for a missing key, so extras without "goTo" select case 0.
			switch (bundle.getInt("goTo")) {
			case 0:
				TrackingEventFactory.initWithPage("protegete", getApplicationContext()).execute();
				screenName = "visit_insurance";
				title = "Protégete";
				menuOption = R.string.menu_protegete;
				title_id = LocalizedStrings.get("section_axaview");
				break;
			case 1:
				screenName = "Info Legal";
				title = "Protégete";
				menuOption = R.string.menu_legal;
				title_id = LocalizedStrings.get("section_legals");
				break;
			case 2:
				screenName = "visit_help";
				title = "Ayuda";
				menuOption = R.string.menu_ayuda;
				title_id = LocalizedStrings.get("section_help");
				break;
			}
		}
		setupSlidingMenu(savedInstanceState, true, menuOption);
		getSupportActionBar().setTitle(title_id);

		browser = (WebView) findViewById(R.id.mybrowser);
		// If bundle null, then goTo does not register any link

		if (bundle != null) {
			// Case 1 sets neither page flag, so it falls to the last branch below.
			switch (bundle.getInt("goTo")) {
			case 0:
				showRightMenu();
				LocalyticsTracker.tagEvent(this, localyticsSession, screenName);
				url = "https://secure.cyclingapp.example/" + "webview/help/protect-yourself";
				isProtectPage = true;
				break;
			case 1:
				LocalyticsTracker.tagEvent(this, localyticsSession, screenName);
				url = "https://secure.cyclingapp.example/" + "webview/help/legals";
				break;
			case 2:
				isHelpPage = true;
				LocalyticsTracker.tagEvent(this, localyticsSession, screenName);
				url = "https://secure.cyclingapp.example/" + "webview/help/help";
				break;
			}
		}

		WebSettings webSettings = browser.getSettings();

		String arguments = new String();
		// Each branch passes an empty list to its handler's prepareQueryParameters and uses the
		// returned string as the POST body.
		if (isProtectPage) {
			webSettings.setJavaScriptEnabled(true);
			FinalResponseHandler comObj = new FinalResponseHandler(this);
			browser.setWebViewClient(new SimpleWebViewClient(this));
			browser.addJavascriptInterface(comObj, "AndroidFunction");
			List<NameValuePair> extraPostParams = new ArrayList<NameValuePair>();
			arguments = comObj.prepareQueryParameters(extraPostParams);
		}
		/*
		 * The help page's JavaScript uses an object attached to the webview
		 * as AndroidFunction
		 */
		else if (isHelpPage) {
			webSettings.setJavaScriptEnabled(true);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			browser.addJavascriptInterface(jsBridge, "AndroidFunction");
			browser.setWebViewClient(new ExternalLinkWebViewClient(this));
			arguments = jsBridge.prepareQueryParameters(params);

		}
		/*
		 * For other pages, the basic postUrl is used
		 */
		else {

			// Taken for goTo 1 and when there are no extras: JavaScript stays at the WebView
			// default (off), no object is exposed and no WebViewClient is set.
			RegistrationResponseHandler comObj = new RegistrationResponseHandler(this);
			List<NameValuePair> extraPostParams = new ArrayList<NameValuePair>();
			arguments = comObj.prepareQueryParameters(extraPostParams);
		}

		browser.postUrl(url, EncodingUtils.getBytes(arguments, "base64"));

	}

	@Override
	public void onStart() {
		super.onStart();
		trackScreen(title);
		registerReceivers();

	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterReceivers();
	}

	public void onBackPressed() {
		// Volver atrás en el historial
		if (browser.canGoBack() && !browser.getUrl().equals(url)) {
			browser.goBack();
		} else {
			startActivity(new Intent(this, HomeUserActivity.class));
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			sendCloseAllBroadcast();
		}
	}

	/**
	 * Stops the page, for a page that closes itself (the help page's "tour" call).
	 */
	final void closeWebView() {
		// WebView methods must run on the UI thread, so the stop is posted there for callers on
		// other threads, such as a JavaScript bridge.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				browser.stopLoading();
			}
		});
	}
}
