/*
 * Runnable that, when run, writes the given attribution string into the play_attribution column of
 * every row of DataStore's info table; the receiver is only stored.
 */
package com.localytics.android;

import android.content.ContentValues;

final class ReferralAttributionWriter implements Runnable {
	private final String playAttribution;
	private final DataStore database;
	final ReferralReceiver receiver;


	ReferralAttributionWriter(ReferralReceiver receiver, String playAttribution, DataStore database) {
		this.receiver = receiver;
		this.playAttribution = playAttribution;
		this.database = database;
	}

	@Override
	public void run() {
		final ContentValues values = new ContentValues();
		// Unlike the registration id in PushRegistrationWriter, a null attribution is put as it
		// is.
		values.put("play_attribution", playAttribution);
		database.update("info", values, null, null);
	}
}
