/*
 * Lets the embedded map take drag gestures inside the fragment's scroll view. On down and move it
 * stops the scroll view from intercepting the touch, and on up it allows interception again.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.MotionEvent;
import android.view.View;

final class MapTouchListener implements View.OnTouchListener {
	
	final RouteSummaryFragment fragment;
	
    MapTouchListener(RouteSummaryFragment routeSummaryFragment) {
		this.fragment = routeSummaryFragment;
	}
	
	public final boolean onTouch(final View v, final MotionEvent event) {
        boolean handled = false;
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.fragment.scrollView.requestDisallowInterceptTouchEvent(true);
            // Returning false on down and move leaves the event to the map so it can pan; up and
            // other actions are reported as consumed.
            handled = false;
            break;
        case MotionEvent.ACTION_UP:
            this.fragment.scrollView.requestDisallowInterceptTouchEvent(false);
            handled = true;
            break;
        case MotionEvent.ACTION_MOVE:
            this.fragment.scrollView.requestDisallowInterceptTouchEvent(true);
            handled = false;
            break;
        default:
            handled = true;
            break;
        }
        return handled;
    }

}
