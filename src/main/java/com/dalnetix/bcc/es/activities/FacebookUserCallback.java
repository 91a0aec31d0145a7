/*
 * On a non-null user, records it, marks login type 0, stores its id with the other network's id
 * set to "0", and starts social registration; a null user does nothing.
 */
package com.dalnetix.bcc.es.activities;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

final class FacebookUserCallback implements Request.GraphUserCallback {
	
	final EntryActivity activity;

	FacebookUserCallback(EntryActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final void onCompleted(final GraphUser user, final Response response) {
		
		if (user != null) {
			activity.facebookUser = user;
			activity.loginType = 0;
			activity.facebookId = activity.facebookUser.getId();
			activity.googlePlusId = "0";
			
			activity.registerSocialUser();
		}
	}
}
