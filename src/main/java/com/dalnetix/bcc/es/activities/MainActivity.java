package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.views.ScaleImageView;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
* The Class MainActivity.
*/
public class MainActivity extends BaseActivity {

	/** The activity. */
	Activity activity;
	
	/** The spice manager. */
// API spice manager
	SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);

	/** The logo view. */
// Views to be shown when updating app settings
	private ScaleImageView logoView;

	/** The title view. */
	private TextView titleView;

	/** The settings url. */
// Settings api url
	private String settingsUrl;

	/** The texts url. */
// Texts api url
	String textsUrl;

	/** The settings listener. */
// Settings callback
	private ToastErrorListener settingsListener;

	/** The texts listener. */
// Texts callback
	ToastErrorListener textsListener;

	public MainActivity() {
		super();
		// Both urls are fixed at construction; only the settings url is requested in onCreate.
		this.settingsUrl = "https://service.pedalapp.example/" + "services/common/settings";
		this.textsUrl = "https://service.pedalapp.example/" + "services/common/texts";
		// Settings callback
		settingsListener = new MainSettingsResponseHandler(this, this);
		// Texts callback
		textsListener = new MainTextsResponseHandler(this, this);
	}

	// Overrides standard onCreate method
	/* (non-Javadoc)
	 * @see com.dalnetix.bcc.es.activities.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Setup / listen sliding menu
		setupSlidingMenu(savedInstanceState, false, -1);
		activity = this;
		// Find logo
		logoView = (ScaleImageView) findViewById(R.id.image);
		// The settings call is made on every onCreate, including recreation after rotation.
		initNewRelic();
		// Fix action bar
		getSupportActionBar().hide();
		// Show loader
		setProgressBarIndeterminateVisibility(true);
		// Do a call to refresh settings
		// First the params to the api
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Create the request
		OptionalParamsRequest req = new OptionalParamsRequest(this, settingsUrl, params);
		// Do the call
		spiceManager.execute(req, settingsListener);
		// Analyticas
		LocalyticsTracker.tagEvent(this, localyticsSession, "app_init");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		spiceManager.start(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		spiceManager.shouldStop();
	}

	/**
	 * Saves the instance state
	 *
	 * @param state the state
	 */
	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
	}

	/**
	 * Restore the title value from the saved state
	 *
	 * @param state the state
	 */
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		// Re-attaches a listener to a pending String request after recreation.
		spiceManager.addListenerIfPending(String.class, null, new ToastErrorListener(this));
		if(state.containsKey("result")) {
			String savedValue = state.getString("result");
			// titleView is never assigned in this class, so this line needs it to be set elsewhere
			// before a saved "result" is restored.
			titleView.setText(savedValue);
		}
		super.onRestoreInstanceState(state);
	}
}
