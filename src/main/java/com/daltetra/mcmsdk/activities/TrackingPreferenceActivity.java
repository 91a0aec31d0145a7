/*
 * Preference-screen activity that reports create, start and stop to Tracker's lifecycle object and
 * passes notification extras to NotificationsHandler. onStart handles the launch extras and
 * onNewIntent handles extras delivered later. Two static flags, shared by all instances of this
 * class, make the start that follows onNewIntent skip the launch check.
 */
package com.daltetra.mcmsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.handlers.NotificationsHandler;

public class TrackingPreferenceActivity extends PreferenceActivity {
	
	private static boolean doNotification=false;
	private static boolean isNewIntent=false;
	
	private Tracker tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracker = Tracker.getInstance(this);
		tracker.getmApplicationLifecycle().activityCreate(this);
		doNotification=false;
		isNewIntent=false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		tracker.getmApplicationLifecycle().activityStart(this);
		
		//Verify notifications
		Bundle extras = getIntent().getExtras();
		// Handles the extras once per launch, then removes their "gcm" key from the intent and flags
		// them so a restart does not repeat the handling.
		if (extras != null && !doNotification && !isNewIntent) {
			NotificationsHandler.treatNotification(this, extras);
			getIntent().removeExtra("gcm");
			// Stays true until a later start with no new intent in between resets it in the final
			// branch.
			doNotification=true;
		} else if (isNewIntent) {
			isNewIntent=false;
		} else {
			doNotification=false;
		}
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		tracker.getmApplicationLifecycle().activityStop(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isNewIntent=true;
		doNotification=false;
		
		//Verify notifications
		Bundle extras = intent.getExtras();
		if (extras != null && !doNotification) {
			NotificationsHandler.treatNotification(this, extras);
			extras.clear();
			doNotification=true;
		}	
	}
}
