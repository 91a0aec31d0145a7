package com.dalnetix.bcc.es.activities;

import android.content.Context;

import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * When the sliding menu fires this callback, it asks for the unread inbox count, limited by a
 * stored minimum interval.
 */
final class InboxRefreshMenuListener implements SlidingMenu.OnOpenListener {
	final BaseActivity owner;

	InboxRefreshMenuListener(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onOpen() {
		long now = System.currentTimeMillis();
		Context lastCallContext = this.owner.getApplicationContext();
		// A missing stored value is compared as-is; once a call is made, the time is saved here.
		long lastCall = PreferencesHelper.getLong(lastCallContext, "inbox_refresh_last_call");
		Context refreshTimeContext = this.owner.getApplicationContext();
		String refreshTime = PreferencesHelper.getString(refreshTimeContext, "inbox_refresh_time");
		// the stored refresh time is in seconds
		long refreshInterval = Long.parseLong(refreshTime) * 1000L;
		if(User.isLoggedIn(this.owner) && now > lastCall + refreshInterval) {
			StringBuilder urlBuilder = (new StringBuilder(String.valueOf("https://api.cycling-app.example/"))).append("services/user/inbox-unread");
			String url = urlBuilder.toString();
			ArrayList params = new ArrayList();
			Context requestContext = this.owner.getApplicationContext();
			OptionalParamsRequest request = new OptionalParamsRequest(requestContext, url, params);
			this.owner.spiceManager.execute(request, this.owner.loginListener);
			Context saveContext = this.owner.getApplicationContext();
			long callTime = System.currentTimeMillis();
			// The timestamp is saved only after a call is sent, so failed conditions never push
			// the next attempt back.
			PreferencesHelper.putLong(saveContext, "inbox_refresh_last_call", callTime);
		}
	}
}
