/*
 * Holds one event link, given at construction. Each tap opens it with an ACTION_VIEW intent
 * started from the callback's activity.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens an event's link in the browser.
 */
final class LinkClickListener implements View.OnClickListener {

	final EventDetailResponseCallback callback;
	private final String url;

	LinkClickListener(EventDetailResponseCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		callback.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
