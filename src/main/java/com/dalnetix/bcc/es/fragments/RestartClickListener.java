/*
 * Handles the resume button: it logs an "activity_restart" event and calls the fragment's
 * pauseRide, which asks the host to start the ride, shows the slider again and sets rideStatus to
 * 2.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideInitActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

final class RestartClickListener implements View.OnClickListener {

	final RideStatusFragment instance;

	RestartClickListener(final RideStatusFragment instance) {

		this.instance = instance;
	}

	@Override
	public final void onClick(final View v) {

		LocalyticsTracker.tagEvent(
				(RideInitActivity) instance.getActivity(),
				RideInitActivity.localyticsSession, "activity_restart");

		instance.pauseRide();
	}

}
