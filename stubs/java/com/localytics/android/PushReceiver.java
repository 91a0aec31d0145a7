// Stand-in for Localytics 2.x's PushReceiver: on a GCM registration broadcast it stores the
// registration id through PushRegistrationWriter.
package com.localytics.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			new PushRegistrationWriter(this, intent.getStringExtra("registration_id"), context,
					DataStore.getInstance(context)).run();
		}
	}
}
