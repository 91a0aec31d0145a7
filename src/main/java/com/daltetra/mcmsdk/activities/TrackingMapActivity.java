/*
 * Google Maps MapActivity base that reports create, start and stop to Tracker's lifecycle object
 * and routes notification extras to NotificationsHandler. onStart handles the launch intent's
 * extras, and the public onNewIntent handles the extras of intents delivered to a running
 * instance. Both paths share the two static flags, which onCreate resets.
 */
package com.daltetra.mcmsdk.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.maps.MapActivity;
import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.handlers.NotificationsHandler;

public class TrackingMapActivity extends MapActivity {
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
		// Handles the notification extras once; after that the intent's "gcm" key is removed and the
		// flag is set.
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
	public void onNewIntent(Intent intent) {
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

	/**
	 * MapActivity requires this override. Returning false states that no route is shown on the
	 * map.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

}
