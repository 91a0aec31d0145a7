/*
 * Starts RideInitActivity from the home screen on a tap, with a right-to-left slide.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;

/**
 * The home screen's start button: opens the ride recording screen.
 */
final class NewRideClickListener implements View.OnClickListener {

	final HomeUserActivity activity;

	NewRideClickListener(HomeUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RideInitActivity.class));
		// Must follow startActivity so that the slide applies to this transition.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
