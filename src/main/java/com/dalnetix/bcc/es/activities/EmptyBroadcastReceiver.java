/*
 * Receives broadcasts for a BaseActivity and does nothing with them, since onReceive has an empty
 * body.
 */
package com.dalnetix.bcc.es.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EmptyBroadcastReceiver extends BroadcastReceiver {

	final BaseActivity owner;

	EmptyBroadcastReceiver(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
	}
}
