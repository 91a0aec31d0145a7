/*
 * Forwards each Facebook session status change, with its state and any exception, unchanged to
 * EntryActivity.onSessionStateChange, so all session handling lives in the activity.
 */
package com.dalnetix.bcc.es.activities;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
	final EntryActivity owner;

	FacebookSessionCallback(EntryActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void call(Session session, SessionState state, Exception exception) {
		this.owner.onSessionStateChange(session, state, exception);
	}
}
