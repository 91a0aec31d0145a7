/*
 * Shows the logged-in user's three on/off settings and changes them on the server. onCreate ties
 * each button to its own click listener, builds a dimming and a restoring fade, and sends a
 * request with no parameters to fetch the current values. The request manager is started in
 * onStart and told to stop in onStop, together with the broadcast receivers. toggleSetting locks
 * and dims all three buttons before posting the new value. updateSettingButton records a setting's
 * state in its flag and paints the matching button.
 */
package com.dalnetix.bcc.es.activities;

import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.util.AppUtils;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * The user's three settings (public profile, notifications, custom information), loaded from
 * services/user/settings and each switched on and off there.
 */
public class UserSettingsActivity extends BaseActivity {

	public String settingsUrl = "https://secure.service.example/" + "services/user/settings";
	/**
	 * One request manager for the whole activity; both the first load and every toggle run through
	 * it.
	 */
	public SpiceManager spiceService = new SpiceManager(UncachedSpiceService.class);

	/**
	 * These ids are compared in updateSettingButton to choose which flag to set; any other id
	 * changes no flag but still paints the button.
	 */
	final int publicProfileSettingId = 1;
	final int notificationsSettingId = 2;
	final int newsletterSettingId = 3;
	/**
	 * Last known state of each setting, true only when the server value was 1.
	 */
	boolean publicProfileEnabled;
	boolean notificationsEnabled;
	boolean newsletterEnabled;
	Button publicProfileButton;
	Button notificationsButton;
	Button newsletterButton;
	Animation releasedAnimation;
	private Animation pressedAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requireLogin();
		setContentView(R.layout.activity_user_settings);
		footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
		setupSlidingMenu(savedInstanceState, true, R.string.menu_ajustes);
		getSupportActionBar().setTitle(LocalizedStrings.get("section_settings"));
		publicProfileButton = (Button) findViewById(R.id.setting_public_profile);
		notificationsButton = (Button) findViewById(R.id.setting_notifications);
		newsletterButton = (Button) findViewById(R.id.setting_custom_info);
		publicProfileButton.setOnClickListener(new PublishContentToggleListener(this));
		notificationsButton.setOnClickListener(new SendNotificationsToggleListener(this));
		newsletterButton.setOnClickListener(new SendCustomInfoToggleListener(this));
		// Fades a button to half opacity over 150 ms; setFillAfter keeps it dimmed after the
		// animation ends, so buttons stay faded until the restoring fade is played on them.
		pressedAnimation = new AlphaAnimation(1f, 0.5f);
		pressedAnimation.setDuration(150);
		pressedAnimation.setFillAfter(true);
		// Reverse of the dimming fade: back from half to full opacity over 150 ms, also held once
		// it ends.
		releasedAnimation = new AlphaAnimation(0.5f, 1f);
		releasedAnimation.setDuration(150);
		releasedAnimation.setFillAfter(true);
		// First load with no parameters, which reads the settings without changing any.
		spiceService.execute(new OptionalParamsRequest(this, settingsUrl), new SettingsLoadHandler(this, this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		spiceService.start(this);
		registerReceivers();
	}

	@Override
	protected void onStop() {
		// Mirrors onStart: the request manager and the receivers are released while the activity
		// is not visible.
		spiceService.shouldStop();
		unregisterReceivers();
		super.onStop();
	}

	/** Shows a setting's state on its button and keeps the flag of that setting. */
	void updateSettingButton(Button button, int value, int settingId) {
		// Only exactly 1 counts as on; 0 or any other number shows the setting as off.
		boolean enabled = value == 1;
		if (settingId == publicProfileSettingId) {
			publicProfileEnabled = enabled;
		} else if (settingId == notificationsSettingId) {
			notificationsEnabled = enabled;
		} else if (settingId == newsletterSettingId) {
			newsletterEnabled = enabled;
		}
		AppUtils.setToggleState(this, button, enabled);
	}

	/** Asks the server to switch the setting; the buttons wait for the answer. */
	void toggleSetting(String key, boolean current) {
		// All three buttons are locked, not just the one pressed, so no second change can be sent
		// while one is still pending.
		for (Button button : new Button[] { publicProfileButton, notificationsButton, newsletterButton }) {
			button.setEnabled(false);
			button.startAnimation(pressedAnimation);
		}
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Sends the opposite of the current value: toggleSetting(key, true) posts key=0, and
		// toggleSetting(key, false) posts key=1.
		params.add(new BasicNameValuePair(key, current ? "0" : "1"));
		spiceService.execute(new OptionalParamsRequest(this, settingsUrl, params), new SettingsUpdateHandler(this, this));
	}
}
