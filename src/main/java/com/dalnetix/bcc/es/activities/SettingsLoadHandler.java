/*
 * Applies the user's three stored settings from a server reply to UserSettingsActivity's buttons,
 * or shows the server's error. Each setting arrives as a string, is parsed to an int and is passed
 * with its button and setting id to updateSettingButton.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.services.request.listener.SettingsLoadResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class SettingsLoadHandler extends SettingsLoadResponseListener {
	final UserSettingsActivity owner;

	SettingsLoadHandler(UserSettingsActivity owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public final void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if(this.hasError(json)) {
				this.showMessage(UserSettingsActivity.class.getName(), json.getJSONObject("error"), this.owner);
			} else {
				JSONObject result = this.getResultObject(json);
				// A value that isn't an integer string raises NumberFormatException, which the
				// JSONException catch does not handle.
				this.owner.updateSettingButton(this.owner.publicProfileButton, Integer.parseInt(result.getString("publish_content")), this.owner.publicProfileSettingId);
				this.owner.updateSettingButton(this.owner.notificationsButton, Integer.parseInt(result.getString("send_notifications")), this.owner.notificationsSettingId);
				this.owner.updateSettingButton(this.owner.newsletterButton, Integer.parseInt(result.getString("send_custom_info")), this.owner.newsletterSettingId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
