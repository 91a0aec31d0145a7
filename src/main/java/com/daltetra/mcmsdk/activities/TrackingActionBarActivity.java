/*
 * Base activity for the support ActionBar. It forwards create, start, stop and destroy to the
 * lifecycle object held by Tracker and hands notification extras to NotificationsHandler. onStart
 * checks the launch intent's extras, and onNewIntent handles intents delivered to a running
 * instance. The two static flags pass state between these callbacks, and every onCreate resets
 * them.
 */
package com.daltetra.mcmsdk.activities;

import android.content.Intent;
import android.os.Bundle;

import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.handlers.NotificationsHandler;

public class TrackingActionBarActivity extends android.support.v7.app.ActionBarActivity {
	
	/**
	 * Static, so every instance of this class in the process shares it. It is set once extras have
	 * been handled and cleared again on the next start that handles nothing.
	 */
	private static boolean doNotification=false;
	/**
	 * Set by onNewIntent, which has already handled its own extras, so that the next onStart skips
	 * the launch-intent check.
	 */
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
		// Notification extras are handled once per launch intent; removing the intent's "gcm" key
		// (getExtras() is a copy) and setting the flag stop a later restart from handling them again.
		if (extras != null && !doNotification && !isNewIntent) {
			NotificationsHandler.treatNotification(this, extras);
			getIntent().removeExtra("gcm");
			doNotification=true;
		} else if(isNewIntent) {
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tracker.getmApplicationLifecycle().activityDestroy(this);
	}

	public Tracker getTracker() {
		return tracker;
	}
}
