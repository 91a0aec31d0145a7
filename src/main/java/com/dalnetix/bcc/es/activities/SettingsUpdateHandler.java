/*
 * Handles the reply to a setting change on UserSettingsActivity. It re-enables the three setting
 * buttons with the released animation. It then either shows the server's error or reapplies the
 * returned values through updateSettingButton, as SettingsLoadHandler does.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.services.request.listener.SettingsUpdateResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class SettingsUpdateHandler extends SettingsUpdateResponseListener {
	final UserSettingsActivity owner;

	SettingsUpdateHandler(UserSettingsActivity owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public final void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// The buttons are unlocked before the error check, so an error reply frees them too. A
			// reply that isn't JSON throws at the constructor above and skips this step, leaving
			// the buttons as they were.
			this.owner.publicProfileButton.startAnimation(this.owner.releasedAnimation);
			this.owner.publicProfileButton.setEnabled(true);
			this.owner.notificationsButton.startAnimation(this.owner.releasedAnimation);
			this.owner.notificationsButton.setEnabled(true);
			this.owner.newsletterButton.startAnimation(this.owner.releasedAnimation);
			this.owner.newsletterButton.setEnabled(true);
			if(this.hasError(json)) {
				this.showMessage(UserSettingsActivity.class.getName(), json.getJSONObject("error"), this.owner);
			} else {
				JSONObject result = this.getResultObject(json);
				this.owner.updateSettingButton(this.owner.publicProfileButton, Integer.parseInt(result.getString("publish_content")), this.owner.publicProfileSettingId);
				this.owner.updateSettingButton(this.owner.notificationsButton, Integer.parseInt(result.getString("send_notifications")), this.owner.notificationsSettingId);
				this.owner.updateSettingButton(this.owner.newsletterButton, Integer.parseInt(result.getString("send_custom_info")), this.owner.newsletterSettingId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
