/*
 * Handles the reply to the profile load request. An error is shown and the progress hidden. On
 * success, a non-empty medias array is handed as JSON text to a MediaUploadTask for the stored
 * user id with false as its flag, and the profile is shown through showData.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProfileListenerImpl extends ToastErrorListener {

	final UserProfileActivity activity;

	ProfileListenerImpl(UserProfileActivity activity, Activity hostActivity) {
		super(hostActivity);

		this.activity = activity;
	}

	@Override
	public final void onResponse(String response) {
		try {
			final JSONObject respJSON = new JSONObject(response);
			if (this.hasError(respJSON)) {
				this.showMessage(UserProfileActivity.class.getName(),
				        respJSON.getJSONObject("error"),
				        this.activity);
				this.activity.hideProgress();
			} else {
				final JSONObject responseJSON = this.getResultObject(respJSON);
				// A missing medias key throws here, so the catch below skips showData.
				final JSONArray images = responseJSON.getJSONArray("medias");

				if (images.length() > 0) {
					this.activity.new MediaUploadTask(PreferencesHelper.getInt(this.activity,
					                                                           "axa_bcc_user_id"), false).execute(new String[] {
						images.toString()
					});
				}

				this.activity.showData(responseJSON);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
