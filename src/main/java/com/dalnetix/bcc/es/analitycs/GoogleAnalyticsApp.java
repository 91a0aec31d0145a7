package com.dalnetix.bcc.es.analitycs;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.ae;
import com.google.analytics.tracking.android.ai;
import com.google.analytics.tracking.android.av;
import com.google.analytics.tracking.android.p;
import com.google.analytics.tracking.android.s;

/**
 * Application subclass that sets up the analytics tracker and crash reporting before any activity
 * starts.
 */
public class GoogleAnalyticsApp extends Application {
	
	private static final ai.a_2 logLevel = ai.a_2.WARNING;
	private static ae analyticsTracker;
	private static av screenTracker;
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		// gets the instance of the tracker
	    analyticsTracker = ae.a(this.getApplicationContext());
	    screenTracker = analyticsTracker.a("UA-00000000-0");
	    s.a().a(30);
	    analyticsTracker.a(false);
	    
	    analyticsTracker.e().setLogLevel(logLevel);
		
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(new TrackingPreferenceListener(this));
	    // Installs the handler built at field initialisation, which wraps the handler that was
	    // default at that point.
	    Thread.setDefaultUncaughtExceptionHandler(handler);
	    
	}
	/**
	 * Field initialisers run before onCreate, so this is built before the tracker setup in
	 * onCreate.
	 */
	Thread.UncaughtExceptionHandler handler = new p(ae.a(this).c(), s.a(), Thread.getDefaultUncaughtExceptionHandler(), getApplicationContext());
}
