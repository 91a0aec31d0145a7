// Stand-in for the old GCM client library's GCMBroadcastReceiver (push that can't be had here):
// it hands each GCM broadcast on to the intent service the app names.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setComponent(new ComponentName(context.getPackageName(),
				getGCMIntentServiceClassName(context)));
		// Takes no wake lock, unlike the library.
		context.startService(service);
		setResult(-1, null, null);
	}

	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
