/*
 * Skips the tour on click: it tags tour_skipped on the analytics session shared through
 * BaseActivity, then has the activity leave the tour.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

final class QuitClickListener implements View.OnClickListener {

	final TourActivity activity;

	QuitClickListener(TourActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		LocalyticsTracker.tagEvent(this.activity, BaseActivity.localyticsSession, "tour_skipped");
		this.activity.exitTour();
	}
}
