/*
 * Handles the end button: it records an "activity_finish" analytics event, asks the host activity
 * to finish the ride, then hides the pause slider and resets it to zero so it starts empty if it
 * is shown again.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideInitActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

final class FinishClickListener implements View.OnClickListener {

	final RideStatusFragment instance;

	FinishClickListener(final RideStatusFragment instance) {

		this.instance = instance;
	}

	@Override
	public final void onClick(final View v) {

		LocalyticsTracker.tagEvent(
				(RideInitActivity) instance.getActivity(),
				RideInitActivity.localyticsSession, "activity_finish");

		((RideInitActivity) instance.getActivity()).finishRide();
		instance.slider.setVisibility(View.GONE);
		instance.slider.setProgress(0);
	}

}
