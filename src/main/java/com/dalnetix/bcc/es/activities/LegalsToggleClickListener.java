/*
 * Shows or hides the legal text container of the EntryActivity reached through the
 * SocialLoginResponseHandler, tagging a Localytics event first.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

final class LegalsToggleClickListener implements View.OnClickListener {
	final SocialLoginResponseHandler owner;

	LegalsToggleClickListener(SocialLoginResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		String event = "";
		// loginType 0 tags the Facebook event and 1 the Google+ one; any other type tags an empty
		// event name.
		if(this.owner.owner.loginType == 0) {
			event = "registration_fbconnect_legals";
		}

		if(this.owner.owner.loginType == 1) {
			event = "registration_gplus_legals";
		}

		LocalyticsTracker.tagEvent(this.owner.owner, BaseActivity.localyticsSession, event);
		// Anything not VISIBLE, INVISIBLE included, becomes VISIBLE.
		if(this.owner.owner.legalsContainer.getVisibility() == View.VISIBLE) {
			this.owner.owner.legalsContainer.setVisibility(View.GONE);
		} else {
			this.owner.owner.legalsContainer.setVisibility(View.VISIBLE);
		}

	}
}
