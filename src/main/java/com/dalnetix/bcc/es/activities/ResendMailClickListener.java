/*
 * Asks the user to confirm a resend of the activation mail with a localized dialog; accept hands
 * this listener to ActivationConfirmListener, which reaches the activity through it.
 */
package com.dalnetix.bcc.es.activities;

import android.app.AlertDialog;
import android.view.View;

final class ResendMailClickListener implements View.OnClickListener {

	final UserProfileActivity activity;

	ResendMailClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancel gets a null listener, so it only closes the dialog.
	 */
	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(this.activity)
		        .setTitle(this.activity.localizer.getText("gral_warning"))
		        .setMessage(this.activity.localizer.getText("alert_really_receive_activation"))
		        .setPositiveButton(this.activity.localizer.getText("gral_accept"), new ActivationConfirmListener(this))
		        .setNegativeButton(this.activity.localizer.getText("gral_cancel"), null)
		        .show();
	}

}
