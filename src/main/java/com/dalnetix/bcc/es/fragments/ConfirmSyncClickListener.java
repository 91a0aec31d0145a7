/*
 * Handles the positive button of the pending-sync alert by opening the image parsing screen for
 * the fragment's ride, with the ride GUID as the "rideGuid" extra, and then closing the host ride
 * activity.
 */
package com.dalnetix.bcc.es.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalnetix.bcc.es.activities.ParseImagesActivity;
import com.dalnetix.bcc.es.activities.RideInitActivity;

final class ConfirmSyncClickListener implements
android.content.DialogInterface.OnClickListener {

	final RideStatusFragment instance;

	ConfirmSyncClickListener(final RideStatusFragment instance) {

		this.instance = instance;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		final Intent parseIntent = new Intent((RideInitActivity) instance
				.getActivity(), ParseImagesActivity.class);

		parseIntent.putExtra("rideGuid", instance.rideGuid);

		// The new screen is started while the host activity is still alive, and the host is
		// finished right after.
		instance.startActivity(parseIntent);

		((RideInitActivity) instance.getActivity()).finish();
	}

}
