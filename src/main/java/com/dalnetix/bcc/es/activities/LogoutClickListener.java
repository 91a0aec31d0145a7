/*
 * Starts logout from the profile screen. While the ride service runs it only shows a notice whose
 * accept button does nothing more; otherwise it asks for confirmation and hands accept to
 * LogoutConfirmListener.
 */
package com.dalnetix.bcc.es.activities;

import android.app.AlertDialog;
import android.view.View;

final class LogoutClickListener implements View.OnClickListener {

	final UserProfileActivity activity;

	LogoutClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// Logout during a ride is stopped here; the later confirm steps do not check the ride
		// service again.
		if (!this.activity.isRideServiceRunning()) {
			new AlertDialog.Builder(this.activity)
					.setTitle(this.activity.localizer.getText("alert_logout_confirm_title"))
					.setMessage(this.activity.localizer.getText("alert_logout_confirm_msg"))
					.setPositiveButton(this.activity.localizer.getText("alert_logout_confirm_btn_logout"), new LogoutConfirmListener(this))
					.setNegativeButton(this.activity.localizer.getText("alert_logout_confirm_btn_cancel"), null)
					.show();
		} else {
			new AlertDialog.Builder(this.activity)
					.setTitle(this.activity.localizer.getText("alert_logout_confirm_title"))
					.setMessage(this.activity.localizer.getText("alert_logout_while_ride"))
					.setPositiveButton(this.activity.localizer.getText("gral_accept"), null)
					.show();
		}
	}
}
