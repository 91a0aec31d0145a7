/*
 * On a click, reports the screen name "Guardar actividad completado" to the hosting activity, sets
 * the fragment's pendingSave flag, makes its overlay frame container visible and records the
 * "activity_save" event. No data is written here.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

final class SaveActivityClickListener implements View.OnClickListener
{
	final RideSummaryFragment fragment;
	
	SaveActivityClickListener(final RideSummaryFragment rideSummaryFragment)
	{
		this.fragment = rideSummaryFragment;
	}

	@Override
	public final void onClick(final View paramView)
	{
		((RideSummaryActivity)this.fragment.getActivity()).trackScreen("Guardar actividad completado");
		this.fragment.pendingSave = true;
		this.fragment.overlayFrameContainer.setVisibility(View.VISIBLE);
		RideSummaryActivity activity = (RideSummaryActivity)this.fragment.getActivity();
		LocalyticsTracker.tagEvent(activity, RideSummaryActivity.localyticsSession,
				"activity_save");
	}
}
