/*
 * Handles the reply listing user types. On success it replaces the local user type table with the
 * result, appends each type to the activity's userTypes list and passes that list to
 * prepareRegister; on error it shows the message.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.UserTypeDao;
import com.dalnetix.bcc.es.model.UserType;
import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserTypesListenerImpl extends ToastErrorListener {
	final UserProfileActivity activity;

	UserTypesListenerImpl(UserProfileActivity activity, Activity hostActivity) {
		super(hostActivity);
		this.activity = activity;
	}

	@Override
	public final void onResponse(String response) {
		try {
			final JSONObject respJSON = new JSONObject(response);
			if (!this.hasError(respJSON)) {
				final JSONArray errorsJSON = this.getResultArray(respJSON);
				this.activity.databaseHelper = DatabaseHelper.getInstance(this.activity);
				this.activity.userTypeDao = new UserTypeDao(this.activity.databaseHelper);
				// The table is cleared before inserting, so it holds only the types of this reply.
				this.activity.userTypeDao.clear();

				for (int i = 0; i < errorsJSON.length(); i++) {
					final JSONObject userTypeJSON = (JSONObject) errorsJSON.get(i);
					final UserType userType = new UserType();
					// id is read through its string form, so both 3 and "3" parse to 3.
					userType.setId(Integer.parseInt(userTypeJSON.opt("id").toString()));
					userType.setName(userTypeJSON.opt("keyend").toString());

					this.activity.userTypeDao.insert(userType);
					this.activity.userTypes.add(userType);
				}

				this.activity.prepareRegister(this.activity.userTypes);
			} else {
				this.showMessage(UserProfileActivity.class.getName(),
				        respJSON.getJSONObject("error"),
				        this.activity);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
