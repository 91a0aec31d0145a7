/*
 * List activity that reports create, start and stop to Tracker's lifecycle object and routes
 * notification extras to NotificationsHandler. onStart checks the launch intent's extras.
 * onNewIntent handles the extras of intents delivered to an existing instance and sets
 * isNewIntent, so the next onStart skips the launch check.
 */
package com.daltetra.mcmsdk.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;

import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.handlers.NotificationsHandler;

public class TrackingListActivity extends ListActivity {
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
		// Handles the launch extras only on the first start; removing their "gcm" key from the intent
		// and flagging them stop a repeat.
		if (extras != null && !doNotification && !isNewIntent) {
			NotificationsHandler.treatNotification(this, extras);
			getIntent().removeExtra("gcm");
			doNotification=true;
		} else if(isNewIntent) {
			// Consumes the flag left by onNewIntent, whose extras were already handled, so only
			// this one start skips the check.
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
