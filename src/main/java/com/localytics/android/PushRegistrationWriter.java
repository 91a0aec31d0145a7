/*
 * Runnable that, when run, stores a push registration id and the current app version in the info
 * table of DataStore. The values are fixed at construction; the receiver is only stored.
 */
package com.localytics.android;

import android.content.ContentValues;
import android.content.Context;

final class PushRegistrationWriter implements Runnable {
	private final String registrationId;
	private final Context context;
	private final DataStore database;
	final PushReceiver receiver;
	
	PushRegistrationWriter(PushReceiver receiver, String registrationId, Context context, DataStore database) {
		this.receiver = receiver;
		this.registrationId = registrationId;
		this.context = context;
		this.database = database;
	}
	
	@Override
	public void run() {
		final ContentValues values = new ContentValues();
		// A null id is stored as an empty string, so the column always gets text.
		values.put("registration_id", registrationId == null ? "" : registrationId);
		values.put("registration_version", AppUtils.getAppVersion(context));
		
		// A null where clause and null arguments update every row of info.
		database.update("info", values, null, null);	
	}
}
