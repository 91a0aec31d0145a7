/*
 * Handles the profile fetch reply for UserProfileActivity. It hides the progress indicator and
 * shows the server's error if there is one; a successful reply changes nothing else here.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.services.request.listener.ProfileFetchResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class UserProfileFetchHandler extends ProfileFetchResponseListener {
	final UserProfileActivity owner;

	UserProfileFetchHandler(UserProfileActivity owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public final void onResponse(String response) {
		try {
			// Hiding comes before parsing, so even a reply that isn't JSON clears the indicator.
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
