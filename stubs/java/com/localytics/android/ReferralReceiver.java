// Stand-in for Localytics 2.x's ReferralReceiver: on the install referrer broadcast it stores the
// referrer through ReferralAttributionWriter.
package com.localytics.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReferralReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && referrer != null) {
			new ReferralAttributionWriter(this, referrer, DataStore.getInstance(context)).run();
		}
	}
}
