/*
 * Moves the tour one step forward on click by passing currentStep plus one to
 * TourActivity.showNextStep; no upper bound is checked here.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

	final TourActivity activity;

	NextClickListener(TourActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		final int stepIndex = this.activity.currentStep + 1;
		TourActivity.showNextStep(this.activity, stepIndex);
	}
}
