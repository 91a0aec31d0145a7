/*
 * Handles the server reply to social registration. It tags a Localytics event named by login type
 * and outcome, then shows the error or saves the returned user, records where the registration
 * came from and moves on to the success screen.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.content.Intent;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class RegistrationResponseCallback extends ProgressHidingListener {

	final EntryActivity activity;

	RegistrationResponseCallback(EntryActivity activity, Activity source) {

		super(source);
		this.activity = activity;
	}
	
	@Override
	public final void onResponse(final String value) {
		
		try { 
			
			// Hidden before parsing, so an unparsable reply still clears the indicator.
			activity.loadingIndicator.hide();
			
			final JSONObject json = new JSONObject(value);
			
			if (hasError(json)) {
				
				// Type 0 is the Facebook login and 1 the Google+ login; any other type tags an
				// empty event name.
				String tag = "";
				
				if (activity.loginType == 0) {
					tag = "registration_fbconnect_error";
				}
				
				if (activity.loginType == 1) {
					tag = "registration_gplus_error";
				}
				
				LocalyticsTracker.tagEvent(this.activity, BaseActivity.localyticsSession, tag);

				showMessage("GPlusLoginActivity", json.getJSONObject("error"), this.activity);
			} else {
				
				String tag = "";
				
				if (activity.loginType == 0) {
					tag = "registration_fbconnect_registered";
				}
				
				if (activity.loginType == 1) {
					tag = "registration_gplus_registered";
				}
				
				LocalyticsTracker.tagEvent(this.activity, BaseActivity.localyticsSession, tag);
				
				final JSONObject result = getResultObject(json);
				
				// save user
				final User user = User.fromJson(result);
				User.save(activity, user);
				
				String regOrigin = new String();
				
				// An id counts only when present and not "0", the value set for the unused
				// network. For example, facebook_id "0" with googleplus_id set gives gplus, and
				// neither gives form.
				if (result.opt("facebook_id") != null && !result.getString("facebook_id").equals("0")) {
					regOrigin = "fbconnect";
				} else if(result.opt("googleplus_id") != null && !result.getString("googleplus_id").equals("0")) {
					regOrigin = "gplus";
				} else {
					regOrigin = "form";
				}
				PreferencesHelper.putValue(activity, "axa_bcc_user_reg_origin", regOrigin, 2);
				
				// launch registration ok
				final Intent i = new Intent(this.activity, RegistrationOkActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.activity.startActivity(i);
				this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
				activity.finish();
			}
				
		} catch (final JSONException e) {
				e.printStackTrace();
		}
	}
};
