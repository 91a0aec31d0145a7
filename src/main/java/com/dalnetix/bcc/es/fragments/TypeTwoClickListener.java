/*
 * On a click, sets the fragment's difficultyId to "2" first, so setDifficulty receives a field
 * that already holds the new id.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

final class TypeTwoClickListener implements View.OnClickListener
{
	final RideSummaryFragment fragment;
	
	TypeTwoClickListener(final RideSummaryFragment rideSummaryFragment)
	{
		this.fragment = rideSummaryFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.fragment.difficultyId = "2";
		this.fragment.setDifficulty(this.fragment.difficultyId);
	}
}
