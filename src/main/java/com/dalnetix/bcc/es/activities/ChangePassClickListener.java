/*
 * Asks the user to confirm a password change with a localized accept/cancel dialog; accept hands
 * this listener to ChangePasswordConfirmListener, which reaches the activity through it.
 */
package com.dalnetix.bcc.es.activities;

import android.app.AlertDialog;
import android.view.View;

final class ChangePassClickListener implements View.OnClickListener {

	final UserProfileActivity activity;

	ChangePassClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	/**
	 * The cancel button gets a null listener, so it only closes the dialog.
	 */
	@Override
	public final void onClick(View v) {
		// show confirm
		new AlertDialog.Builder(this.activity)
		        .setTitle(this.activity.localizer.getText("gral_warning"))
		        .setMessage(this.activity.localizer.getText("alert_really_change_password"))
		        .setPositiveButton(this.activity.localizer.getText("gral_accept"), new ChangePasswordConfirmListener(this))
		        .setNegativeButton(this.activity.localizer.getText("gral_cancel"), null)
		        .show();
	}

}
