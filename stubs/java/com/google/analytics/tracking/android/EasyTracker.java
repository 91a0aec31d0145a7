// Stand-in for Google Analytics v3's EasyTracker: counts started activities and sends a screen
// view for each start.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {

	private static EasyTracker instance;

	private int activitiesActive;

	private EasyTracker(GoogleAnalytics analytics) {
		super("easy_tracker", analytics);
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker(GoogleAnalytics.getInstance(context));
		}
		return instance;
	}

	public synchronized void activityStart(Activity activity) {
		activitiesActive++;
		set("&cd", activity.getClass().getCanonicalName());
		// This always sends, with no hit type set; the library sends an appview hit only when
		// ga_autoActivityTracking is turned on.
		send(new MapBuilder().build());
	}

	public synchronized void activityStop(Activity activity) {
		if (activitiesActive > 0) {
			activitiesActive--;
		}
	}

	public synchronized int getActivitiesActive() {
		return activitiesActive;
	}
}
