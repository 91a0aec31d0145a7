/*
 * Handles the camera icon: it logs an "activity_add_photo" event and asks the host ride activity
 * to show its photo chooser; the cast fails unless the fragment is attached to a RideInitActivity.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideInitActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

final class StatusAddPhotoClickListener implements View.OnClickListener {

	final RideStatusFragment instance;

	StatusAddPhotoClickListener(final RideStatusFragment instance) {
		this.instance = instance;
	}

	@Override
	public final void onClick(final View v) {

		LocalyticsTracker.tagEvent(
				(RideInitActivity) instance.getActivity(),
				RideInitActivity.localyticsSession, "activity_add_photo");

		((RideInitActivity) instance.getActivity()).showPhotoChooser();
	}

}
