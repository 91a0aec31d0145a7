/*
 * Stops the scroll view from intercepting gestures on the transparent overlay above the map, and
 * allows interception again when the finger lifts.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.MotionEvent;
import android.view.View;

final class TouchInterceptListener implements View.OnTouchListener {

	final RideStatusFragment instance;

	TouchInterceptListener(final RideStatusFragment instance) {
		this.instance = instance;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {

		// Down and move return false, so this listener does not consume them; up and any other
		// action return true.
		boolean res = false;

		// The scroll view may not intercept gestures on the overlay until the finger is lifted.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			instance.scrollView.requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_MOVE:

			instance.scrollView.requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:

			instance.scrollView.requestDisallowInterceptTouchEvent(false);

			res = true;
			break;

		default: {

			res = true;
			break;
		}
		}

		return res;
	}

}
