/*
 * Handles the reply to a profile save on UserProfileActivity. The progress indicator is hidden
 * first, so it is cleared even for a reply that can't be parsed, and only an error reply brings up
 * a message.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.services.request.listener.ProfileUpdateResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class UserProfileUpdateHandler extends ProfileUpdateResponseListener {
	final UserProfileActivity owner;

	UserProfileUpdateHandler(UserProfileActivity owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public final void onResponse(String response) {
		try {
			this.owner.hideProgress();
			JSONObject json = new JSONObject(response);
			if(this.hasError(json)) {
				this.showMessage(UserProfileActivity.class.getName(), json.getJSONObject("error"), this.owner);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
