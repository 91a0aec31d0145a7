package com.dalnetix.bcc.es.activities;

import android.content.Context;
import android.os.AsyncTask;

import com.dalnetix.bcc.es.push.PushTokenSender;

/**
 * Sends a stored push registration id to the server again, off the main thread.
 */
final class HomeGcmTask extends AsyncTask<String, Void, Void> {

	final HomeUserActivity activity;
	private final Context context;

	HomeGcmTask(HomeUserActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Void doInBackground(String... registrationIds) {
		// Only the first id is sent, and execute must get at least one. The task runs off the main
		// thread because it calls the server.
		new PushTokenSender(context).sendPushToken(registrationIds[0]);
		return null;
	}
}
