package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads followed links of the app's own site in the same WebView; a link to another site is handed
 * to another app, so that no outside page runs with the app's bridge.
 */
final class SimpleWebViewClient extends WebViewClient {

	final SimpleWebViewActivity activity;

	SimpleWebViewClient(SimpleWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!Uri.parse(activity.url).getHost().equals(Uri.parse(url).getHost())) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		view.loadUrl(url);
		return false;
	}
}
