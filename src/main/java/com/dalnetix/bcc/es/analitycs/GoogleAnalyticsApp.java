package com.dalnetix.bcc.es.analitycs;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;

/**
 * Application subclass that sets up the analytics tracker and crash reporting before any activity
 * starts.
 */
public class GoogleAnalyticsApp extends Application {
	
	private static final Logger.LogLevel logLevel = Logger.LogLevel.WARNING;
	private static GoogleAnalytics analyticsTracker;
	private static Tracker screenTracker;
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		// gets the instance of the tracker
	    analyticsTracker = GoogleAnalytics.getInstance(this.getApplicationContext());
	    screenTracker = analyticsTracker.getTracker("UA-00000000-0");
	    GAServiceManager.getInstance().setLocalDispatchPeriod(30);
	    analyticsTracker.setDryRun(false);
	    
	    analyticsTracker.getLogger().setLogLevel(logLevel);
		
		preferenceListener = new TrackingPreferenceListener(this);
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);
	    // Reports uncaught exceptions through the default tracker, then hands them on to the
	    // handler that was default before.
	    handler = new ExceptionReporter(GoogleAnalytics.getInstance(this).getDefaultTracker(), GAServiceManager.getInstance(), Thread.getDefaultUncaughtExceptionHandler(), getApplicationContext());
	    Thread.setDefaultUncaughtExceptionHandler(handler);
	    
	}
	/**
	 * Built in onCreate, once the context and the tracker exist.
	 */
	Thread.UncaughtExceptionHandler handler;
	/** Held here: the preferences keep their listeners only weakly. */
	TrackingPreferenceListener preferenceListener;
}
