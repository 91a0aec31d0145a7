/*
 * Holds no state of its own: the flag is read from the owner at each click, so it reflects the
 * value the owner last stored.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

/**
 * Toggles send_custom_info starting from newsletterEnabled.
 */
final class SendCustomInfoToggleListener implements View.OnClickListener {
	final UserSettingsActivity owner;

	SendCustomInfoToggleListener(UserSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.toggleSetting("send_custom_info", this.owner.newsletterEnabled);
	}
}
