/*
 * Handles the server reply to a share request. An error reply is shown with the message from its
 * error object, a successful one triggers nothing here, and JSON that fails to parse is only
 * printed.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareResponseHandler extends ProgressHidingListener {

	final ShareActivity activity;

	ShareResponseHandler(ShareActivity activity, Activity a) {
		super(a);
		this.activity = activity;
	}

	@Override
	public final void onResponse(String response) {
		try {
			final JSONObject respJSON = new JSONObject(response);
			if (this.hasError(respJSON)) {
				this.showMessage(ShareActivity.class.getName(),
				        respJSON.getJSONObject("error"),
				        this.activity);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
