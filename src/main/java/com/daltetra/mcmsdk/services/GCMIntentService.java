package com.daltetra.mcmsdk.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.datamodel.GCMData;
import com.daltetra.mcmsdk.utils.Log;
import com.daltetra.mcmsdk.utils.Utils;

import java.util.List;

public class GCMIntentService extends GCMBaseIntentService {
	/* TAG */
	public static final String TAG = GCMIntentService.class.getSimpleName();
	
	/* Boolean Debug */
	private boolean mMO2ODebug = true;
	private Context mContext;
	private Tracker mTracker;

	private Bundle mExtras;

	private final static String NOTIF_ID = "notif_id";
	private final static String PREF_NOTIF_DATA = "notif_data";
	private SharedPreferences notifPreferences;
	
    /**
     * Creates the service with an empty sender ID list
     */
    public GCMIntentService() { super(new String[]{""}); }
    
    /**
     * Method called on device registered
     */

	@Override
    protected void onRegistered(final Context context, final String regId) {

		// Activate Debug
		if(mMO2ODebug){
			// mContext is only assigned while debug is on, so turning debug off leaves
			// Tracker.getInstance receiving null here.
			mContext = context;
			Log.i(TAG, "REGISTRATION: Registrado OK.  Token: \n" + regId);
		}

	    // The registration id is stored on the tracker before request 2 is sent, so that request
	    // can include it.
	    mTracker = Tracker.getInstance(mContext);
		GCMData gcmData = new GCMData();
		gcmData.setRegId(regId);
		mTracker.setmGCMData(gcmData);

		/* Send Tracking Data GCM */
		mTracker.getmRequestTraffic().sendRequest(2, null);
    }

    /**
     * Method called on device unregister
     */
    @Override
    protected void onUnregistered(final Context context, final String regId) {
        // Activate Debug
        if (mMO2ODebug) { Log.d(TAG, "REGISTRATION: Desregistrado OK."); }
    }

    /**
     * Method called on receiving a new message
     */
    @Override
    protected void onMessage(final Context context, final Intent intent) {

    	// Notification title
		String notificationTitle = Utils.getString(context, "notif_title", "");

		// Throws if the intent carries no extras; a missing "message" just yields a null body.
		String message = intent.getExtras().getString("message");
		if(mMO2ODebug){ Log.d(TAG,"Notification Menssage: " + message); }

    	// Show notification
    	if (!Utils.getBoolean(context, "mo2o_notifications_check", false)) {
			// While the "mo2o_notifications_check" flag is false every message is shown; with it
			// set, only the SDK's own, which carry "data.n".
			showNotification(intent, context, notificationTitle, message);
    	
    	// MO2O Notifications
		} else {
            String URL = intent.getExtras().getString("data.n");
            if (URL == null){ Log.d(TAG, "NOTIFICATION NOT TREATED ");
            } else {
				showNotification(intent, context, notificationTitle, message);
            }

		}
    }

	/* NOTIFICATIONS METHODS */

	/**
	 * Get the Application launcher Intent
     *
	 * @param context
	 *
	 */
	private Intent getNotificationIntent(Context context){
		Intent notificationIntent = null;
		try{
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Looks at up to 20 running tasks; any failure here falls through to the foreground
			// intent below.
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(20);

			// Get the configured package and activity to launch
			String packageName = Utils.getString(context, "notification_activity_2_launch_package", "");
			String activity = Utils.getString(context, "notification_activity_2_launch", "");

			// Check if our app is already running
			for(int i = 0; i<taskInfo.size(); i++){
				ActivityManager.RunningTaskInfo activityInBackground = taskInfo.get(i);
				// The first task whose base package and top activity match the configured values
				// wins.
				if(isActivityConfiguratedForGCM(activityInBackground, packageName, activity)) {
					notificationIntent = configureIntentToLaunchBackground(context, activityInBackground);
					return notificationIntent;
				}
			}

		}catch(Exception ex){
			Log.d(TAG, "getNotificationIntent error activity");
			ex.printStackTrace();
		}

		// Reached when no task matched or an exception was thrown while scanning.
		notificationIntent = configureIntentToLaunchForeground(context);

		return notificationIntent;
	}

	/**
	 * Called to show the notification
	 *
	 */
	private void showNotification(Intent intent, Context context, String notificationTitle, String body){
		
		// Notification Intent
		mExtras = intent.getExtras();
		// The clock in milliseconds cast to int gives a request code that changes per
		// notification, so earlier PendingIntents keep their own extras even with
		// FLAG_UPDATE_CURRENT.
		int requestID = (int) System.currentTimeMillis();
	    PendingIntent contentIntent = PendingIntent.getActivity(context, requestID, getNotificationIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification;

	    // Below API 16 the support builder is used because Notification.Builder.build and
	    // BigTextStyle are unavailable there.
	    if(Build.VERSION.SDK_INT < 16){           
	        NotificationCompat.Builder mBuilder =
	                new NotificationCompat.Builder(context).
	                        // Set Status bar icon
	                        setSmallIcon(context.getResources().getIdentifier("status_bar_icon", "drawable", context.getPackageName())).
	                        setContentTitle(notificationTitle).
	                        setContentText(body );
	                        // Set PendingIntent into Notification
	                        mBuilder.setContentIntent(contentIntent);
	                        // Dismiss on click
	                        mBuilder.setAutoCancel(true);
	                        // Set vibration and sound
	                        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
	        // Build Notification
	        notification = mBuilder.build();   
	        
	    } else {
	    	
	        Notification.Builder mBuilder = new Notification.Builder(context)
	        // Set title and text
			.setContentTitle(notificationTitle)
			.setContentText(body)
			// Set Status bar icon
			.setSmallIcon(context.getResources().getIdentifier("status_bar_icon", "drawable", context.getPackageName()))
			// Set PendingIntent into Notification
			.setContentIntent(contentIntent)
			// Set defaults to vibrate and sound
			.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
			.setAutoCancel(true);
	        	        
	        Notification.BigTextStyle bigtext = new Notification.BigTextStyle(mBuilder);
	            	    
            bigtext.bigText(body);   
	        notification = bigtext.build();
	        
	    }
    	    			
		// With ID 0 every new notification replaces the previous one.
		int notificationId = 0;
    			
		// Enqueue Notifications (a new ID for each one)
		if (Utils.getBoolean(context, "mo2o_notifications_enqueue", false)) {
			
			// Unique ID	
	    	notifPreferences = getSharedPreferences(PREF_NOTIF_DATA, Context.MODE_PRIVATE);
	    	// Counter starts at 0: the first queued notification gets ID 0, the next 1, and so on;
	    	// the stored value is always one ahead.
	    	int storedIds = notifPreferences.getInt(NOTIF_ID, 0);
	    	
	        SharedPreferences.Editor editor = notifPreferences.edit();
	        editor.putInt(NOTIF_ID, storedIds + 1);
	        editor.commit();

			notificationId = storedIds;
		}

		// Notify
		mNotificationManager.notify(notificationId, notification);
	}

	/**
	 * Checks if an activity is able to interact with the application in case of notification
     *
	 * @param activityInBackground
	 * @param packageName
	 * @param activity
	 */
	private boolean isActivityConfiguratedForGCM(ActivityManager.RunningTaskInfo activityInBackground, String packageName, String activity) {
		// The package is compared ignoring case, but the activity only needs to be a substring of
		// the top activity's class name, so an empty configured activity matches any class.
		return 	activityInBackground.baseActivity.getPackageName().equalsIgnoreCase(packageName)
				&&activityInBackground.numActivities!=0
				&&activityInBackground.topActivity.getClassName().contains(activity);
	}

	/**
	 * Configures the intent o launch the application in case there is an activity running in background
     *
	 * @param context
	 * @param activityInBackground
	 * @return Intent
	 */
	private Intent configureIntentToLaunchBackground(Context context, ActivityManager.RunningTaskInfo activityInBackground) throws ClassNotFoundException {
		ComponentName componentInfo = activityInBackground.topActivity;
		if(mMO2ODebug){ Log.d("Lanzar desde Background: " + componentInfo.getClassName()); }
		// Throws ClassNotFoundException if the top activity's class is not loadable here; the
		// caller catches it and falls back.
		Intent notificationIntent = new Intent(context,Class.forName(componentInfo.getClassName()));
		notificationIntent.putExtra("gcm", true);
		// Uses the extras saved by showNotification, so that must run before this is called.
		notificationIntent.putExtras(mExtras);
		// SINGLE_TOP delivers the intent to an existing top instance instead of stacking a new
		// copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		return notificationIntent;
	}

	/**
	 * Configures the intent o launch the application in case there is not an activity running in background
     *
	 * @param context
	 * @return Intent
	 */
	private Intent configureIntentToLaunchForeground(Context context) {
		// Get a package name
		String packageName = Utils.getString(context, "notification_activity_2_launch_package", "");
    			
		// Get an activity name
		String activityName = Utils.getString(context, "notification_activity_2_launch", "");
    			
		// Algorithm to get right package name
		if (!activityName.startsWith(packageName)) {
			// A name such as "Main" or "ui.Home" becomes ".Main" or ".ui.Home", so it joins the
			// package as "pkg.Main" or "pkg.ui.Home".
			if (!activityName.startsWith(".")) {
				activityName = "." + activityName;
			}
			activityName = packageName + activityName;
		}
		if(mMO2ODebug){ Log.d("Lanzar desde Foreground: " + packageName + " - " + activityName); }
    			
		Intent intent = new Intent();    			
		intent.setComponent(new ComponentName(packageName, activityName));
		intent.putExtra("gcm", true);
		intent.putExtras(mExtras);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		return intent;
	}

	/**
	 * Method called on Error
	 */
    @Override
    protected void onError(Context context, String errorId) {

		if(mMO2ODebug){ Log.e(TAG, "REGISTRATION: Error -> " + errorId); }

    }
}
