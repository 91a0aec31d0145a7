/*
 * On a dialog click, deletes the ride shown on the summary screen from the local database by its
 * guid and then returns home; the database helper and DAO are kept on the activity.
 */
package com.dalnetix.bcc.es.activities;

import android.content.DialogInterface;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.RideDao;

final class RideSummarySaveListener implements DialogInterface.OnClickListener {

	final RideSummaryActivity activity;

	RideSummarySaveListener(RideSummaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// delete activity
		this.activity.databaseHelper = DatabaseHelper.getInstance(this.activity);
		this.activity.rideDao = new RideDao(this.activity.databaseHelper);
		this.activity.rideDao.deleteRide(this.activity.activity.getGuid());

		this.activity.goHome();
	}
}
