package com.dalnetix.bcc.es.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.plus.Plus;

import java.io.IOException;

/**
 * Fetches and stores the OAuth token of the connected Google+ account,
 * then starts the registration with the current Google+ user.
 */
final class GooglePlusTokenTask extends AsyncTask {
	
	/**
	 * Context passed to GoogleAuthUtil when fetching the token.
	 */
	private final Context context;
	final EntryActivity activity;

	GooglePlusTokenTask(EntryActivity activity, Context context) {
		
		super();
		this.activity = activity;
		this.context = context;
	
	}
	
	@Override
	protected final Object doInBackground(final Object... params) {
		
		return fetchAccessToken();
	}
	
	@Override
	protected final void onPostExecute(final Object value) {

		activity.googlePlusPerson = Plus.PeopleApi.getCurrentPerson(activity.googleApiClient);
		activity.loginType = 1;
		
		// person logged on googleplus, with a token
		
		if (activity.googlePlusPerson != null && value != null) {
			activity.googlePlusId = activity.googlePlusPerson.getId();
			// "0" marks the Facebook id as absent for the registration request and the origin
			// check.
			activity.facebookId = "0";
			activity.registerSocialUser();
		} else {
			Toast.makeText(activity, "No se ha encontrado el usuario, inténtelo más tarde", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The token goes to preferences under "google_plus_access_token" and is returned; null when it
	 * can't be had. Where the user's consent is needed, it is asked for.
	 */
	private String fetchAccessToken() {
		
		String token = null;
		
		try {
			token = GoogleAuthUtil.getToken(this.context, Plus.AccountApi.getAccountName(activity.googleApiClient),
					"oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me");
			
			PreferencesHelper.putValue(this.context, "google_plus_access_token", token, 2);
			
		} catch (final UserRecoverableAuthException e) {
			e.printStackTrace();
			activity.startActivity(e.getIntent());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GoogleAuthException e) {
			e.printStackTrace();
		}
		
		return token;
	}
}
