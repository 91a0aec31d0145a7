/*
 * Finishes its BaseActivity on any broadcast it receives; the intent's action and extras are not
 * examined, so which broadcasts arrive depends on how it is registered.
 */
package com.dalnetix.bcc.es.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishActivityReceiver extends BroadcastReceiver {
	final BaseActivity owner;

	FinishActivityReceiver(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.owner.finish();
	}
}
