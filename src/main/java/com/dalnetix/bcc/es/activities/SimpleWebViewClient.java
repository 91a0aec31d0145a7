package com.dalnetix.bcc.es.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads followed links in the same WebView instead of handing them to another app.
 */
final class SimpleWebViewClient extends WebViewClient {

	final SimpleWebViewActivity activity;

	SimpleWebViewClient(SimpleWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}
}
