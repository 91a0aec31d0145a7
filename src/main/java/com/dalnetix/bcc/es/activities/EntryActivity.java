/*
 * Offers four ways in: a Facebook session, a Google+ connection, and the form login and
 * registration screens. A Facebook session that opens leads to a me-request through
 * FacebookUserCallback, and a Google+ connection runs GooglePlusTokenTask. registerSocialUser
 * posts both social ids to loginUrl, and SocialLoginResponseHandler takes the answer. The
 * registration panel and its two switches live in this screen, and back closes the panel before
 * leaving.
 */
package com.dalnetix.bcc.es.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.util.AppUtils;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The sign-in chooser: Facebook or Google+ (a known user goes home, a new one gets the
 * registration panel with the legals and newsletter switches), or the form login and
 * registration.
 */
public class EntryActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks {

	public String loginUrl = "https://secure.service.example/" + "services/user/sociallogin";
	public String registerUrl = "https://secure.service.example/" + "services/user/socialregister";
	/**
	 * Its own request manager, started in onStart and stopped in onStop alongside the base class's
	 * one.
	 */
	public SpiceManager spiceService = new SpiceManager(UncachedSpiceService.class);
	/**
	 * Built with the field, so it is ready before onCreate runs.
	 */
	RequestListener<String> registerListener = new RegistrationResponseCallback(this, this);

	/** 0 Facebook, 1 Google+. */
	int loginType;
	GraphUser facebookUser;
	Person googlePlusPerson;
	GoogleApiClient googleApiClient;
	/**
	 * Both ids start as "0" and registerSocialUser sends both, so the network that was not used
	 * goes out as "0" unless it is set elsewhere.
	 */
	String facebookId = "0";
	String googlePlusId = "0";
	ProgressDialog loadingIndicator;

	View registrationPanel;
	/**
	 * True while the registration panel is shown; onBackPressed reads it to hide the panel instead
	 * of leaving the screen.
	 */
	boolean registrationOpen;
	View cancelRegistrationButton;
	View submitRegistrationButton;
	View legalsButton;
	View legalsContainer;
	/** The legals switch. */
	Button firstSwitchView;
	boolean firstSwitchOn;
	/** The newsletter switch. */
	Button secondSwitchView;
	boolean secondSwitchOn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry);
		getSupportActionBar().setTitle(localizer.getText("userauth_login_title"));
		loadingIndicator = new ProgressDialog(this);
		loadingIndicator.setMessage(localizer.getText("gral_loading"));
		// Only connection callbacks are registered; nothing connects until the Google+ button is
		// tapped, after which onConnected starts the token task.
		googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addApi(Plus.API).build();

		registrationPanel = findViewById(R.id.registration_panel);
		cancelRegistrationButton = findViewById(R.id.registration_cancel);
		submitRegistrationButton = findViewById(R.id.registration_submit);
		legalsButton = findViewById(R.id.legals_button);
		legalsContainer = findViewById(R.id.legals_container);
		firstSwitchView = (Button) findViewById(R.id.switch_legals);
		secondSwitchView = (Button) findViewById(R.id.switch_newsletter);
		// Both flags are still false here, so each switch starts in its off state.
		AppUtils.setToggleState(this, firstSwitchView, firstSwitchOn);
		AppUtils.setToggleState(this, secondSwitchView, secondSwitchOn);
		firstSwitchView.setOnClickListener(new SwitchAClickListener(this));
		secondSwitchView.setOnClickListener(new SwitchBClickListener(this));

		findViewById(R.id.entry_facebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The true argument lets Facebook show its login screen; the session callback is
				// given this screen.
				Session.openActiveSession(EntryActivity.this, true, new FacebookSessionCallback(EntryActivity.this));
			}
		});
		findViewById(R.id.entry_google).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				googleApiClient.connect();
			}
		});
		findViewById(R.id.entry_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EntryActivity.this, LoginActivity.class));
			}
		});
		findViewById(R.id.entry_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(EntryActivity.this, RegistrationActivity.class));
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		spiceService.start(this);
	}

	@Override
	protected void onStop() {
		spiceService.shouldStop();
		super.onStop();
	}

	/** Facebook's answer: an opened session asks for the user, a failed one is reported. */
	void onSessionStateChange(Session session, SessionState state, Exception exception) {
		// States that are neither opened nor closed, such as opening, are ignored.
		if (state.isOpened()) {
			Request.newMeRequest(session, new FacebookUserCallback(this)).executeAsync();
		} else if (state.isClosed()) {
			// Without an exception the toast shows the state's name; with one, its message.
			Toast.makeText(this, String.valueOf(exception == null ? state : exception.getMessage()),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		new GooglePlusTokenTask(this, getApplicationContext()).execute();
	}

	/**
	 * A suspended Google connection is not acted on.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
	}

	/** Asks the server whether the social user is known (SocialLoginResponseHandler). */
	void registerSocialUser() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("facebook_id", facebookId));
		params.add(new BasicNameValuePair("googleplus_id", googlePlusId));
		// Shown before the request; this method does not hide it.
		loadingIndicator.show();
		spiceService.execute(new OptionalParamsRequest(this, loginUrl, params),
				new SocialLoginResponseHandler(this, this));
	}

	@Override
	public void onBackPressed() {
		if (registrationOpen) {
			registrationPanel.setVisibility(View.GONE);
			registrationOpen = false;
		} else {
			super.onBackPressed();
		}
	}
}
