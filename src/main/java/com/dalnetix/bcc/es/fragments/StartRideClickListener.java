package com.dalnetix.bcc.es.fragments;

import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.RideInitActivity;
import com.dalnetix.bcc.es.activities.RouteDetailActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

/**
 * Listener for the start button in the route summary fragment. It tracks the
 * event and opens the ride screen, passing the route when there is one.
 * 
 * 
 */
final class StartRideClickListener implements
		View.OnClickListener {

	/**
	 * Fragment that holds the button that was pressed.
	 */
	final RouteSummaryFragment fragment;

	/**
	 * Creates a new instance.
	 * 
	 * @param notificationsFragment
	 *            Fragment where the button is pressed.
	 */
	StartRideClickListener(final RouteSummaryFragment notificationsFragment) {
		this.fragment = notificationsFragment;
	}

	@Override
	public final void onClick(final View view) {
		// Tags the start event and opens the ride screen with autoStart set.
		LocalyticsTracker.tagEvent(((RouteDetailActivity) this.fragment
				.getActivity()), RouteDetailActivity.localyticsSession, "activity_start_existent");

		final Intent startRaceActivity = new Intent(
				(RouteDetailActivity) this.fragment.getActivity(),
						RideInitActivity.class);
		startRaceActivity.putExtra("autoStart", true);
		// A routeId of 0 means no route id has been loaded yet, so no from_route extra is passed.
		if (this.fragment.routeId != 0) {
			startRaceActivity.putExtra("from_route", this.fragment.routeId);
		}
		this.fragment.startActivity(startRaceActivity);
		this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

}
