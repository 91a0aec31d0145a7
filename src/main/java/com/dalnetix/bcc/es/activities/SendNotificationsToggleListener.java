/*
 * Holds no state; the flag passed on is read from the owner at click time, so later changes made
 * by the owner are picked up without rebinding.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

/**
 * Toggles send_notifications starting from notificationsEnabled.
 */
final class SendNotificationsToggleListener implements View.OnClickListener {
	final UserSettingsActivity owner;

	SendNotificationsToggleListener(UserSettingsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.toggleSetting("send_notifications", this.owner.notificationsEnabled);
	}
}
