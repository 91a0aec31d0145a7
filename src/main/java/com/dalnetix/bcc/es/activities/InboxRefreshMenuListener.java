/*
 * When the sliding menu opens, calls the inbox-unread service for a logged-in user at most once
 * per stored interval. The reply goes to owner.loginListener.
 */
package com.dalnetix.bcc.es.activities;

import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

final class InboxRefreshMenuListener implements SlidingMenu.OnOpenListener {
	final BaseActivity owner;

	InboxRefreshMenuListener(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onOpen() {
		long now = System.currentTimeMillis();
		long lastCall = PreferencesHelper.getLong(this.owner.getApplicationContext(), "inbox_refresh_last_call");
		String refreshTime = PreferencesHelper.getString(this.owner.getApplicationContext(), "inbox_refresh_time");
		// the stored refresh time is in seconds
		long refreshInterval = Long.parseLong(refreshTime) * 1000L;
		// Example: an inbox_refresh_time of 300 gives 300000 ms, so after a call at time T a
		// request is sent only once now exceeds T + 300000.
		if(User.isLoggedIn(this.owner) && now > lastCall + refreshInterval) {
			String url = "https://api.cycling-app.example/" + "services/user/inbox-unread";
			OptionalParamsRequest request = new OptionalParamsRequest(this.owner.getApplicationContext(), url);
			this.owner.spiceManager.execute(request, this.owner.loginListener);
			// The timestamp is stored when the request is queued, not when it answers, so a failed
			// request still starts a new interval.
			PreferencesHelper.putLong(this.owner.getApplicationContext(), "inbox_refresh_last_call", System.currentTimeMillis());
		}
	}
}
