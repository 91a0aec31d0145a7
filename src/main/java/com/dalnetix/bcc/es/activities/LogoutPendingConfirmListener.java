/*
 * Accept handler of the pending-activities warning: it submits logout through the profile
 * activity, reached over two owner links, even though unsynced rides remain.
 */
package com.dalnetix.bcc.es.activities;

import android.content.DialogInterface;

final class LogoutPendingConfirmListener implements DialogInterface.OnClickListener {
	final LogoutConfirmListener owner;

	LogoutPendingConfirmListener(LogoutConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.activity.submitLogout();
	}
}
