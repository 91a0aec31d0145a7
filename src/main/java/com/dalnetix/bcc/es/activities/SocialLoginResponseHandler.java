/*
 * Handles the server's reply to a Facebook or Google+ login on EntryActivity. An error reply is
 * shown and tagged. A reply with a result object is treated as a known user, who is saved and sent
 * to HomeUserActivity. A reply without one opens the registration panel and binds its cancel,
 * submit and legals buttons to listeners that keep a reference to this handler.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.services.request.listener.SocialLoginResponseListener;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class SocialLoginResponseHandler extends SocialLoginResponseListener {
	final EntryActivity owner;

	SocialLoginResponseHandler(EntryActivity owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public final void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// The loading indicator is hidden once the reply parses, whichever branch follows; a
			// reply that isn't JSON leaves it showing.
			this.owner.loadingIndicator.hide();
			if(this.hasError(json)) {
				this.showMessage("GPlusLoginActivity", json.getJSONObject("error"), this.owner);
				String errorEvent;
				// Event names follow loginType: 0 is Facebook, 1 is Google+, and any other value
				// falls back to the form event, so loginType 2 tags login_form_error.
				if(this.owner.loginType == 0) {
					errorEvent = "login_fbconnect_error";
				} else {
					errorEvent = "login_form_error";
				}

				if(this.owner.loginType == 1) {
					errorEvent = "login_gplus_error";
				}

				LocalyticsTracker.tagEvent(this.owner, BaseActivity.localyticsSession, errorEvent);
			} else if(json.optJSONObject("result") != null) {
				String completeEvent;
				if(this.owner.loginType == 0) {
					completeEvent = "login_fbconnect_complete";
				} else {
					completeEvent = "login_form";
				}

				if(this.owner.loginType == 1) {
					completeEvent = "login_gplus_complete";
				}

				LocalyticsTracker.tagEvent(this.owner, BaseActivity.localyticsSession, completeEvent);
				JSONObject result = this.getResultObject(json);
				User.save(this.owner, User.fromJson(result));
				new String();
				// remember how the user signed up: facebook, google+ or the plain form
				String origin;
				// Facebook is checked first, so a user with both ids is recorded as fbconnect; an
				// id of "0" counts as not linked.
				if(result.opt("facebook_id") != null && !result.getString("facebook_id").equals("0")) {
					origin = "fbconnect";
				} else if(result.opt("googleplus_id") != null && !result.getString("googleplus_id").equals("0")) {
					origin = "gplus";
				} else {
					origin = "form";
				}

				PreferencesHelper.putValue(this.owner, "axa_bcc_user_reg_origin", origin, 2);
				Intent intent = (new Intent(this.owner, HomeUserActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.owner.startActivity(intent);
				// finish closes the entry screen once the home screen is started, so Back doesn't
				// return to it.
				this.owner.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				this.owner.finish();
			} else {
				this.owner.trackScreen("Registro social último paso");
				String registrationEvent;
				if(this.owner.loginType == 0) {
					registrationEvent = "registration_fbconnect";
				} else {
					// Here a type other than 0 or 1 leaves the event name empty, and that empty
					// name is still passed to tagEvent.
					registrationEvent = "";
				}

				if(this.owner.loginType == 1) {
					registrationEvent = "registration_gplus";
				}

				LocalyticsTracker.tagEvent(this.owner, BaseActivity.localyticsSession, registrationEvent);
				this.owner.registrationPanel.setVisibility(View.VISIBLE);
				// registrationOpen records that the panel is up;
				// SocialRegistrationCancelClickListener sets it back to false.
				this.owner.registrationOpen = true;
				this.owner.cancelRegistrationButton.setOnClickListener(new SocialRegistrationCancelClickListener(this));
				this.owner.submitRegistrationButton.setOnClickListener(new SocialRegistrationSubmitClickListener(this));
				this.owner.legalsButton.setOnClickListener(new LegalsToggleClickListener(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
