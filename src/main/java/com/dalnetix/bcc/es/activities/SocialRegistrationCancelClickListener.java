/*
 * Closes the social registration panel opened by SocialLoginResponseHandler. It tags a
 * registration error event for Facebook (loginType 0) or Google+ (1), or an empty name otherwise,
 * and then clears registrationOpen.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

final class SocialRegistrationCancelClickListener implements View.OnClickListener {
	final SocialLoginResponseHandler owner;

	SocialRegistrationCancelClickListener(SocialLoginResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		String event = "";
		if(this.owner.owner.loginType == 0) {
			event = "registration_fbconnect_error";
		}

		if(this.owner.owner.loginType == 1) {
			event = "registration_gplus_error";
		}

		LocalyticsTracker.tagEvent(this.owner.owner, EntryActivity.localyticsSession, event);
		this.owner.owner.registrationPanel.setVisibility(View.GONE);
		this.owner.owner.registrationOpen = false;
	}
}
