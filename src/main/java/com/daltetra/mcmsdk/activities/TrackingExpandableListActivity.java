/*
 * Expandable-list activity that reports onCreate, onStart and onStop to Tracker's lifecycle object
 * and passes notification extras to NotificationsHandler. onStart handles the launch intent's
 * extras, and onNewIntent handles the extras of intents delivered to an existing instance. The
 * static flags are shared across instances of this class and coordinate the two paths.
 */
package com.daltetra.mcmsdk.activities;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;

import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.handlers.NotificationsHandler;

public class TrackingExpandableListActivity extends ExpandableListActivity {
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
		// Extras are handled once, then their "gcm" key is removed from the intent and flagged, so a
		// restart of the same activity does not repeat the handling.
		if (extras != null && !doNotification && !isNewIntent) {
			NotificationsHandler.treatNotification(this, extras);
			getIntent().removeExtra("gcm");
			doNotification=true;
		} else if(isNewIntent) {
			isNewIntent=false;
		} else {
			// Reached when there are no extras or the previous start already handled them.
			// Clearing the flag lets the following start handle whatever extras the intent still
			// holds.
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
