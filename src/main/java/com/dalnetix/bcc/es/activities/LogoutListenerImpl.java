/*
 * Handles the server reply to a logout request. An error reply is shown and the progress hidden. A
 * success reply blanks the stored user profile in preferences, deletes the app's image folder on
 * external storage, records home navigation, tells the activity it is logged out, deletes one
 * unsynced ride from the local database and opens HomeUserActivity. A reply that is not valid JSON
 * is only printed.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class LogoutListenerImpl extends ProgressHidingListener {

	final UserProfileActivity activity;

	LogoutListenerImpl(UserProfileActivity activity, Activity hostActivity) {
		super(hostActivity);
		this.activity = activity;
	}

	@Override
	public final void onResponse(String response) {
		try {
			final JSONObject respJSON = new JSONObject(response);
			if (this.hasError(respJSON)) {
				this.showMessage(UserProfileActivity.class.getName(),
				        respJSON.getJSONObject("error"),
				        this.activity);
				this.activity.hideProgress();
			} else {
				// The user id goes back to 0 and each profile string to empty, so the stored
				// values no longer describe this user.
				PreferencesHelper.putInt(this.activity, "axa_bcc_user_id", 0);
				PreferencesHelper.putValue(this.activity,
				                           "axa_bcc_user_first_name",
				                           "",
				                           2);

				PreferencesHelper.putValue(this.activity,
				                           "axa_bcc_user_laset_name",
				                           "",
				                           2);
				PreferencesHelper.putValue(this.activity,
				                           "axa_bcc_user_email",
				                           "",
				                           2);
				PreferencesHelper.putInt(this.activity,
				                         "axa_bcc_user_province_id",
				                         0);
				PreferencesHelper.putValue(this.activity,
				                           "axa_bcc_user_province",
				                           "",
				                           2);
				PreferencesHelper.putValue(this.activity,
				                           "axa_bcc_user_gender",
				                           "",
				                           2);

				// delete every image on session
				final File imageDir = new File(Environment.getExternalStorageDirectory()
				        .getAbsolutePath() + File.separator + "Android/data/com.dalnetix.bcc.es/images");
				// Deletes the whole images directory and everything under it, not only files of
				// this session.
				AppUtils.deleteRecursively(imageDir);

				AppUtils.addRecord(this.activity, "common/home");
				AppUtils.addRecord(this.activity, "common/home");

				// onLoggedOut runs before the progress is hidden and before the ride cleanup
				// below.
				this.activity.onLoggedOut();

				this.activity.hideProgress();

				final DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this.activity);
				final RideDao rideDao = new RideDao(databaseHelper);
				// Only the ride that getFirstUnsyncedRide returns is deleted, located by its guid.
				rideDao.deleteRide(rideDao.getFirstUnsyncedRide().getGuid());

				final Intent myIntent = new Intent(this.activity, HomeUserActivity.class);
				// With NEW_TASK and CLEAR_TOP, if HomeUserActivity is already in the task, every
				// activity above it, this profile screen included, is closed.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.activity.startActivity(myIntent);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
