/*
 * Flips the first switch flag on the entry activity at each click and redraws its switch view to
 * match through AppUtils.setToggleState.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

import com.dalnetix.bcc.es.util.AppUtils;

final class SwitchAClickListener implements View.OnClickListener {
	
	final EntryActivity activity;

	SwitchAClickListener(EntryActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		
		if (activity.firstSwitchOn) {
			activity.firstSwitchOn = false;
		} else {
			activity.firstSwitchOn = true;
		}
		
		AppUtils.setToggleState(activity, activity.firstSwitchView, activity.firstSwitchOn);
	}
}
