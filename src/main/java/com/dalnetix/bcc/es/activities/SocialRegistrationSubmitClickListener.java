/*
 * Submits the social registration form shown by SocialLoginResponseHandler. Unless firstSwitchOn
 * is set, it only shows the must-accept-legals alert. Otherwise it builds parameters from both
 * social ids, the newsletter choice and profile data from Facebook or Google+. It posts them to
 * registerUrl, with replies going to registerListener, and shows the loading indicator.
 */
package com.dalnetix.bcc.es.activities;

import android.app.AlertDialog;
import android.view.View;

import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

final class SocialRegistrationSubmitClickListener implements View.OnClickListener {
	final SocialLoginResponseHandler owner;

	SocialRegistrationSubmitClickListener(SocialLoginResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if(this.owner.owner.firstSwitchOn) {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("facebook_id", this.owner.owner.facebookId));
			params.add(new BasicNameValuePair("googleplus_id", this.owner.owner.googlePlusId));
			// secondSwitchOn maps to newsletter 1 or 0, while legal is always sent as 1 because
			// this branch runs only with firstSwitchOn set.
			if(this.owner.owner.secondSwitchOn) {
				params.add(new BasicNameValuePair("newsletter", "1"));
			} else {
				params.add(new BasicNameValuePair("newsletter", "0"));
			}

			params.add(new BasicNameValuePair("legal", "1"));
			// loginType 0 takes names, gender and email from the Facebook user; every other type
			// reads the Google+ person and account.
			if(this.owner.owner.loginType == 0) {
				params.add(new BasicNameValuePair("first_name", this.owner.owner.facebookUser.getFirstName()));
				params.add(new BasicNameValuePair("last_name", this.owner.owner.facebookUser.getLastName()));

				// org.json get throws on a missing key. Without gender, neither gender nor email
				// is added; without email, only email is left out. The request is sent either way.
				try {
					String gender = "U";
					if(this.owner.owner.facebookUser.getInnerJSONObject().get("gender") != null && "male".equals(this.owner.owner.facebookUser.getInnerJSONObject().get("gender").toString())) {
						gender = "M";
					} else if(this.owner.owner.facebookUser.getInnerJSONObject().get("gender") != null && "female".equals(this.owner.owner.facebookUser.getInnerJSONObject().get("gender").toString())) {
						gender = "F";
					}

					params.add(new BasicNameValuePair("gender", gender));
					params.add(new BasicNameValuePair("email", this.owner.owner.facebookUser.getInnerJSONObject().get("email").toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				String gender = "U";
				// Google+ gender 0 becomes M and 1 becomes F; any other value stays U, as
				// non-matching Facebook genders do above.
				if(this.owner.owner.googlePlusPerson.getGender() == 0) {
					gender = "M";
				} else if(this.owner.owner.googlePlusPerson.getGender() == 1) {
					gender = "F";
				}

				params.add(new BasicNameValuePair("last_name", this.owner.owner.googlePlusPerson.getName().getFamilyName()));
				params.add(new BasicNameValuePair("first_name", this.owner.owner.googlePlusPerson.getName().getGivenName()));
				params.add(new BasicNameValuePair("gender", gender));
				params.add(new BasicNameValuePair("email", Plus.AccountApi.getAccountName(this.owner.owner.googleApiClient)));
			}

			OptionalParamsRequest request = new OptionalParamsRequest(this.owner.owner, this.owner.owner.registerUrl, params);
			this.owner.owner.spiceService.execute(request, this.owner.owner.registerListener);
			this.owner.owner.loadingIndicator.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.owner);
			builder.setTitle(this.owner.owner.localizer.getText("alert_register_mustAcceptLegals_title")).setMessage(this.owner.owner.localizer.getText("alert_register_mustAcceptLegals_msg")).setCancelable(false).setPositiveButton("Aceptar", null);
			builder.create().show();
		}
	}
}
