/*
 * Keeps the fragment's scroll view from intercepting a gesture on the view this listener is set
 * on. Down and move call requestDisallowInterceptTouchEvent(true) on the scroll view, and up calls
 * it with false. It returns true for up and for any other action, and false for down and move.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.MotionEvent;
import android.view.View;

final class ScrollInterceptTouchListener implements View.OnTouchListener
{
	final RideSummaryFragment fragment;
	
	ScrollInterceptTouchListener(final RideSummaryFragment rideSummaryFragment)
	{
		this.fragment = rideSummaryFragment;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		boolean toBeReturned = false;
		
		switch (paramMotionEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				this.fragment.scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			
			case MotionEvent.ACTION_UP:
				this.fragment.scrollView.requestDisallowInterceptTouchEvent(false);
				toBeReturned = true;
				break;
			
			case MotionEvent.ACTION_MOVE:
				this.fragment.scrollView.requestDisallowInterceptTouchEvent(true);
				break;
			default: toBeReturned = true;
			break;
		}
		return toBeReturned;
	}
}
