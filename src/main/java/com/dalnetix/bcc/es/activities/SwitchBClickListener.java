/*
 * Flips the second switch flag on the entry activity at each click, then has
 * AppUtils.setToggleState redraw the second switch view in the new state.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

import com.dalnetix.bcc.es.util.AppUtils;

final class SwitchBClickListener implements View.OnClickListener {
	
	final EntryActivity activity;

	SwitchBClickListener(EntryActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		
		if (activity.secondSwitchOn) {
			activity.secondSwitchOn = false;
		} else {
			activity.secondSwitchOn = true;
		}
		
		AppUtils.setToggleState(activity, activity.secondSwitchView, activity.secondSwitchOn);
	}
}
