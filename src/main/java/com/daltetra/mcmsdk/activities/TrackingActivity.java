/*
 * Base activity that forwards create, start, stop and destroy to Tracker's lifecycle object and
 * also reports start and stop to Google Analytics through EasyTracker. onStart hands the launch
 * intent's notification extras to NotificationsHandler, and onNewIntent handles those of later
 * intents. Two static flags carry state from onNewIntent to the following onStart and from one
 * start to the next.
 */
package com.daltetra.mcmsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.handlers.NotificationsHandler;

public class TrackingActivity extends Activity { 
	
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
		
		//Analytics
		EasyTracker.getInstance(this).activityStart(this);
		   
		//Verify notifications
		Bundle extras = getIntent().getExtras();
		// Handles the launch extras only once; the intent's removed "gcm" key and the flag stop repeat
		// handling when the activity restarts after a stop.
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
		
		//Analytics
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isNewIntent=true;
		// Cleared just before the check below, so every delivered intent that has extras is
		// handled. getIntent() still returns the launch intent unless setIntent is called.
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
