/*
 * Handles the confirm button of a dialog. It records the "routes_discard" event for the hosting
 * RideSummaryActivity's session through the tracker, then calls the fragment's uploadRoute, so
 * this path still sends the ride.
 */
package com.dalnetix.bcc.es.fragments;

import android.content.DialogInterface;

import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

final class DiscardRouteConfirmListener implements DialogInterface.OnClickListener
{
	final RideSummaryFragment fragment;
	
	DiscardRouteConfirmListener(final RideSummaryFragment rideSummaryFragment)
	{
		this.fragment = rideSummaryFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		final RideSummaryActivity activity = (RideSummaryActivity) this.fragment.getActivity();
		LocalyticsTracker.tagEvent(activity, RideSummaryActivity.localyticsSession,
				"routes_discard");
		this.fragment.uploadRoute();
	}
}
