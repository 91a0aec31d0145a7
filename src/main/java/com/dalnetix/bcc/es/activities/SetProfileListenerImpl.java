/*
 * Handles the reply to a profile save. An error hides the progress, then shows the message;
 * success records home navigation, shows the returned profile, leaves edit mode and hides the
 * progress last.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;
import com.dalnetix.bcc.es.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SetProfileListenerImpl extends ToastErrorListener {

	final UserProfileActivity activity;

	SetProfileListenerImpl(UserProfileActivity activity, Activity hostActivity) {
		super(hostActivity);
		this.activity = activity;
	}

	@Override
	public final void onResponse(String response) {
		try {
			final JSONObject respJSON = new JSONObject(response);
			if (this.hasError(respJSON)) {
				this.activity.hideProgress();
				this.showMessage(UserProfileActivity.class.getName(),
				        respJSON.getJSONObject("error"),
				        this.activity);
			} else {
				AppUtils.addRecord(this.activity, "common/home");

				final JSONObject responseJSON = this.getResultObject(respJSON);

				// showData runs before exitEditMode, so the fields hold the server values when
				// editing ends.
				this.activity.showData(responseJSON);
				this.activity.exitEditMode();
				this.activity.hideProgress();
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
