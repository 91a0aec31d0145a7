/*
 * Receives the result of a Facebook share dialog and only logs it: errors at error level with the
 * exception text, completion at info level. The share activity is left untouched.
 */
package com.dalnetix.bcc.es.activities;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

final class ShareDialogCallback implements FacebookDialog.Callback {
	final ShareActivity activity;

	ShareDialogCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		Log.e("Activity", String.format("Error: %s", error.toString()));
	}

	@Override
	public final void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		Log.i("Activity", "Success!");
	}
}
