/*
 * Second logout step: it checks the local ride database for unsynced rides. With none it submits
 * logout at once; otherwise it warns about pending activities and leaves the choice to
 * LogoutPendingConfirmListener, which submits logout anyway.
 */
package com.dalnetix.bcc.es.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.RideDao;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LogoutClickListener owner;

	LogoutConfirmListener(LogoutClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final DatabaseHelper databaseHelper = DatabaseHelper.getInstance(owner.activity);
		final RideDao rideDao = new RideDao(databaseHelper);
		// A status of -1 is taken to mean that no unsynced ride exists.
		if (rideDao.getFirstUnsyncedStatus() == -1) {
			owner.activity.submitLogout();
		} else {
			// Cancel closes the warning and keeps the session.
			new AlertDialog.Builder(owner.activity)
			.setTitle(owner.activity.localizer.getText("alert_logout_confirm_pending_activities_title"))
			.setMessage(owner.activity.localizer.getText("alert_logout_confirm_pending_activities_msg"))
			.setPositiveButton(owner.activity.localizer.getText("alert_logout_confirm_btn_logout"), new LogoutPendingConfirmListener(this))
			.setNegativeButton(owner.activity.localizer.getText("alert_logout_confirm_btn_cancel"), null)
			.show();
		}
	}
}
