/*
 * Turns the pause slider into a slide-to-confirm control. A release below 95 snaps the slider back
 * to zero; a release at 95 or more logs "activity_pause" and then acts. If the host's ride service
 * is not running, the fragment's pauseRide runs. Otherwise the host pauses the ride, the slider
 * gives way to the end/resume buttons, and rideStatus becomes 1.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;
import android.widget.SeekBar;

import com.dalnetix.bcc.es.activities.RideInitActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.model.Location2;
import com.google.android.gms.maps.model.LatLng;

final class PauseSeekListener implements SeekBar.OnSeekBarChangeListener {

	final RideStatusFragment instance;

	int lastProgress;

	PauseSeekListener(final RideStatusFragment instance) {

		this.instance = instance;
		lastProgress = 0;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar,
			final int progress, final boolean fromUser) {

		lastProgress = progress;
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {

	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {

		// Reads the bar's own progress at release, so a drag that stops at 94 counts as a cancel
		// and snaps back to zero.
		if (seekBar.getProgress() < 95) {

			seekBar.setProgress(0);

		} else {

			LocalyticsTracker.tagEvent(
					(RideInitActivity) instance
							.getActivity(),
							RideInitActivity.localyticsSession, "activity_pause");

			if (!((RideInitActivity) instance
					.getActivity()).isRideServiceRunning()) {

				instance.pauseRide();

			} else {

				((RideInitActivity) instance
						.getActivity()).pauseRide();

				instance.slider.setProgress(0);
				instance.slider.setVisibility(View.GONE);
				instance.startButton
						.setVisibility(View.GONE);
				instance.endResumeContainer
						.setVisibility(View.VISIBLE);

				// Status 1 is the value onCreateView maps to showing the end/resume buttons, so a
				// recreated view keeps this layout.
				instance.rideStatus = 1;

				// The current position goes into the host's storedPoints only when there is both a
				// location fix and a route line.
				if (((RideInitActivity) instance
						.getActivity()).location != null) {

					if (instance.routeLine != null) {

						final LatLng currentLocation = new LatLng(
								((RideInitActivity) instance
										.getActivity()).location
										.getLatitude(),
										((RideInitActivity) instance
												.getActivity()).location
												.getLongitude());

						final Location2 location = new Location2();

						location.setLatitude(currentLocation.latitude);

						location.setLongitude(currentLocation.longitude);

						((RideInitActivity) instance
								.getActivity()).storedPoints
								.add(location);
					}

				}

			}

		}
	}

}
