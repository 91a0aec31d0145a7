package com.daltetra.mcmsdk.controllers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.daltetra.mcmsdk.datamodel.AlertVersionData;
import com.daltetra.mcmsdk.datamodel.eventtracking.TrackingEvent;
import com.daltetra.mcmsdk.io.RequestMCM;
import com.daltetra.mcmsdk.utils.Log;
import com.daltetra.mcmsdk.utils.Utils;

import java.util.Date;

/**
 * Tracks app-level sessions from activity callbacks: two counters decide when a session starts,
 * goes to background or ends, and each transition sends a request through the tracker.
 */
public class ApplicationLifecycleController {
	public static final String TAG = ApplicationLifecycleController.class.getSimpleName();
	
	private Tracker mTracker;
	private Context mContext;
	private Status mApplicationStatus;
	/**
	 * Incremented in activityCreate and decremented in activityDestroy; reaching zero marks the
	 * application destroyed.
	 */
	private int mNumActivitiesAlive;
	/**
	 * Incremented in activityStart and decremented in activityStop; reaching zero moves the
	 * application to background. Unbalanced callbacks can drive it negative and then zero is never
	 * reached again.
	 */
	private int mNumActivities;
	
	private Activity mActivityPresent;

	
	public enum Status {
		start,
		stop,
		background,
		foreground,
		notifReceived,
		destroy,
		pageview,
		namepageview,
		sell,
		search,
		tap,
		custom
	}
	
	public ApplicationLifecycleController(Context context){
		mContext = context;
		mNumActivitiesAlive = 0;
		mNumActivities = 0;
		// Starting as stop makes the first activityStart open a new session.
		mApplicationStatus = Status.stop;
	}
	
	/**
	 * Returns the actual status of the application, as set by {@link #applicationStart()}, {@link #applicationStop()}, 
	 * {@link #applicationRestart()} and {@link #applicationDestroy()}
	 * @return
	 */
	public Status getmApplicationStatus() {
		return mApplicationStatus;
	}

	public void setmApplicationStatus(Status mApplicationStatus) {
		this.mApplicationStatus = mApplicationStatus;
	}
	
	
/*
 * Application status
 * start, stop, background, foreground, notifReceived, destroy
 */
	/**
	 * Starts a new MCM session with the initial application data and device features and status. 
	 * If defined, starts the location tracking and shows the alert dialog if needed.
	 */
	public void applicationStart(){
		mTracker = Tracker.getInstance(mContext);
		// A fresh RequestMCM replaces the tracker's previous one, so each new session sends
		// through a new request object.
		mTracker.setmRequestTraffic(new RequestMCM(mContext));
		mTracker.getmUserData().startTrackigLocation();
		mTracker.setmStartDate(new Date());
		
		Log.d(TAG, "APPLICATION STARTED");
		mApplicationStatus = Status.start;
		
		AlertVersionData alertData = mTracker.getmApplication().getmAlertVersionData();
		// The alert is shown only when continuing is disabled and updating is enabled, so the user
		// cannot dismiss it and keep going.
		if(alertData != null && !alertData.ismActiveButtonContinue() && alertData.ismActiveButtonUpdate()){
			try{
				// mActivityPresent is null when the session starts through
				// registerHybridApplication before any activityStart; the catch swallows that
				// failure along with a destroyed window.
				alertData.showAlert(mActivityPresent, mContext);
			}catch(Exception ex){
				// not activity present or window has been destroyed
			}
		}
		
		// Sent after the status change, so the request can read start as the current status.
		mTracker.getmRequestTraffic().sendRequest(0, null);
		
	}
	/**
	 * Continues the actual MCM session if it has been started before. Also starts the location tracking if defined.
	 */
	public void applicationRestart(){
		// Reuses the existing RequestMCM, unlike applicationStart, so the session continues rather
		// than restarting.
		mTracker = Tracker.getInstance(mContext);
		mTracker.getmUserData().startTrackigLocation();
		// timer restart
		mTracker.setmStartDate(new Date());
		
		Log.d(TAG, "APPLICATION FOREGROUND");
		mApplicationStatus = Status.foreground;
		
		mTracker.getmRequestTraffic().sendRequest(0, null);
	}
	/**
	 * Stops the location tracking and moves the application to background. 
	 */
	public void applicationStop(){
		mTracker = Tracker.getInstance(mContext);
		mTracker.getmUserData().stopTrackingLocation();
		// Status changes before the request is sent so the request can read background.
		mApplicationStatus = Status.background;

		Log.d(TAG, "APPLICATION BACKGROUND");
		mTracker.getmRequestTraffic().sendRequest(0, null);
	}
	/**
	 * Stops the location tracking and marks the application as destroyed. 
	 */
	public void applicationDestroy(){
		mTracker = Tracker.getInstance(mContext);
		mTracker.getmUserData().stopTrackingLocation();
		mApplicationStatus = Status.destroy;

		Log.d(TAG, "APPLICATION FINISHED");
		mTracker.getmRequestTraffic().sendRequest(0, null);
	}

	/*
	 * Activity status
	 * start, stop
	 */
	/**
	 * Calls when an activity is created.
	 * @param activity
	 */
	public void activityCreate(Activity activity){
		mTracker = Tracker.getInstance(mContext);
		mNumActivitiesAlive++;
		// The log prints mNumActivities, not the alive counter that this method changes.
		Log.i(TAG, "Activity created: " + activity.getClass().getSimpleName() + "  mNumActivities: " + mNumActivities);
	}
	
	/**
	 * Specifies an activity as the current activity and increments the activities number. If the application was stopped or destroyed, starts a new MCM session;
	 * if it was in background, continues the current one.
	 * @param activity
	 */
	public void activityStart(Activity activity){
		// the current activity is kept.
		mActivityPresent = activity;
		mTracker = Tracker.getInstance(mContext);
		mNumActivities++;
		Log.i(TAG, "Activity started: " + activity.getClass().getSimpleName() + "  mNumActivities: " + mNumActivities);
		// application has been started
		if(mApplicationStatus.equals(Status.stop) || mApplicationStatus.equals(Status.destroy)){
			applicationStart();
		}
		// Application retomed
		else if(mApplicationStatus.equals(Status.background)){
			applicationRestart();
		}

		// Open Mo2o Tracker
		if(mTracker.ismActivateMO2OEvents()){
			TrackingEvent tracker = TrackingEventFactory.initWithPage(activity.getClass().getName(), mContext);
			tracker.execute();
		}
	}
	
	/**
	 * Decrements the activities number and stops the session if it reaches 0.
	 * @param activity
	 */
	public void activityStop(Activity activity){
		mTracker = Tracker.getInstance(mContext);
		mNumActivities--;
		// Only the exact transition to zero goes to background; activities replacing one another
		// keep the count above zero.
		if(mNumActivities == 0){
			applicationStop();
		}
		Log.i(TAG, "Activity stopped: " + activity.getClass().getSimpleName() + "  mNumActivities: " + mNumActivities);
	}
	
	/**
	 * Decrements the number of activities alive, which is useful to know when the application is destroyed
	 * @param activity
	 */
	public void activityDestroy(Activity activity){
		mTracker = Tracker.getInstance(mContext);
		mNumActivitiesAlive--;
		Log.i(TAG, "Activity destroyed: " + activity.getClass().getSimpleName() + "  mNumActivities: " + mNumActivities);
		// Destroy is reported when the last created activity is destroyed, independent of the
		// started-activity count.
		if(mNumActivitiesAlive == 0){
			applicationDestroy();
		}
	}
	
	/*
	 * Fragments status
	 */
	/**
	 * To call when an android.app.Fragment is started
	 * @param fragment
	 */
	public void fragmentStart(Fragment fragment){
		mTracker = Tracker.getInstance(mContext);
		// The class name is looked up as a string resource, falling back to the simple class name,
		// so apps can give fragments readable names.
		String fragmentName = Utils.getString(mContext, fragment.getClass().getName(), fragment.getClass().getSimpleName());
		if(mContext != null){
	        Log.i(TAG, "Fragment started: " + fragmentName);
		}
	}
	
	/**
	 * To call when an android.support.v4.app.Fragment is started
	 * @param fragment
	 */
	public void fragmentStart(android.support.v4.app.Fragment fragment) {
		mTracker = Tracker.getInstance(mContext);
		String fragmentName = Utils.getString(mContext, fragment.getClass().getName(), fragment.getClass().getSimpleName());
		if(mContext != null){
	        Log.i(TAG, "Fragment started: " + fragmentName);
		}
	}
	
	/**
	 * Returns the current activity
	 * @return
	 */
	public Activity getmActivityPresent() {
		return mActivityPresent;
	}

	public void setmActivityPresent(Activity mActivityPresent) {
		this.mActivityPresent = mActivityPresent;
	}
	
	public void finishApplication(){
		// Throws NullPointerException if no activity has been started yet.
		mActivityPresent.finish();
	}
}
