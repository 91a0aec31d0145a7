/*
 * Handles the zoom icon by asking the host ride activity to show its fragment with index 1.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideInitActivity;

final class ZoomClickListener implements View.OnClickListener {

	final RideStatusFragment instance;

	ZoomClickListener(final RideStatusFragment instance) {
		this.instance = instance;
	}

	@Override
	public final void onClick(final View v) {
		((RideInitActivity) instance.getActivity()).showFragment(1);
	}

}
