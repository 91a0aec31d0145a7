/*
 * Handles the start button by logging "activity_start_new" and then branching on whether the
 * host's ride service runs. If it does not, the fragment's pauseRide runs, which calls the host's
 * startRide and shows the slider with status 2. If it does, the host pauses the ride, the slider
 * and start button are hidden, the end/resume buttons are shown, rideStatus becomes 1 and the
 * current position is recorded. These are the same steps as a confirmed release in
 * PauseSeekListener.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideInitActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.model.Location2;
import com.google.android.gms.maps.model.LatLng;

final class StartClickListener implements View.OnClickListener {

	final RideStatusFragment instance;

	StartClickListener(final RideStatusFragment instance) {

		this.instance = instance;
	}

	@Override
	public final void onClick(final View v) {

		LocalyticsTracker.tagEvent(
				(RideInitActivity) instance.getActivity(),
				RideInitActivity.localyticsSession, "activity_start_new");

		if (!((RideInitActivity) instance.getActivity()).isRideServiceRunning()) {

			instance.pauseRide();

		} else {

			((RideInitActivity) instance.getActivity()).pauseRide();

			instance.slider.setProgress(0);
			instance.slider.setVisibility(View.GONE);
			instance.startButton.setVisibility(View.GONE);
			instance.endResumeContainer.setVisibility(View.VISIBLE);

			instance.rideStatus = 1;

			// The position is added to storedPoints only when there is both a location fix and a
			// route line.
			if (((RideInitActivity) instance.getActivity()).location != null) {

				if (instance.routeLine != null) {

					final LatLng currentLocation = new LatLng(
							((RideInitActivity) instance
									.getActivity()).location.getLatitude(),
									((RideInitActivity) instance
											.getActivity()).location.getLongitude());

					final Location2 location = new Location2();

					location.setLatitude(currentLocation.latitude);

					location.setLongitude(currentLocation.longitude);

					((RideInitActivity) instance
							.getActivity()).storedPoints.add(location);
				}

			}
		}
	}

}
