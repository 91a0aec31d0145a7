/*
 * Keeps the Google Analytics app-wide opt-out in step with the trackingPreference setting. A
 * change to that key sets opt-out to its boolean value, false when absent, and other keys are
 * ignored.
 */
package com.dalnetix.bcc.es.analitycs;

import android.content.SharedPreferences;

import com.google.analytics.tracking.android.GoogleAnalytics;

final class TrackingPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	final GoogleAnalyticsApp app;

	TrackingPreferenceListener(GoogleAnalyticsApp app) {
		
		this.app = app;
	}
	
	@Override
	public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		
	    if (key.equals("trackingPreference")) {
	        GoogleAnalytics.getInstance(
	        		this.app.getApplicationContext()).setAppOptOut(sharedPreferences.getBoolean(key, false));
	    }
	}
}
