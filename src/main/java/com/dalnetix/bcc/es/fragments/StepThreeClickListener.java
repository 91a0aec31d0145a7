/*
 * Asks the hosting RideSummaryActivity, through showFragment, to show fragment 3 whenever the view
 * this listener is set on is clicked.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideSummaryActivity;

final class StepThreeClickListener implements View.OnClickListener
{
	final RideSummaryFragment fragment;
	
	StepThreeClickListener(final RideSummaryFragment rideSummaryFragment)
	{
		this.fragment = rideSummaryFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		((RideSummaryActivity)this.fragment.getActivity()).showFragment(3);
	}
}
