/*
 * Forwards a click on the view it is set on to RideSummaryFragment.onDiscardClick and does nothing
 * else.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener 
{
	final RideSummaryFragment fragment;
	
	ContinueClickListener(final RideSummaryFragment rideSummaryFragment)
	{
		this.fragment = rideSummaryFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.fragment.onDiscardClick();
	}
}
