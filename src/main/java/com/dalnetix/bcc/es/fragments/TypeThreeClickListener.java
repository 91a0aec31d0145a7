/*
 * On a click, sets the fragment's difficultyId to "3" first, so setDifficulty receives a field
 * that already holds the new id.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

final class TypeThreeClickListener implements View.OnClickListener
{
	final RideSummaryFragment fragment;
	
	TypeThreeClickListener(final RideSummaryFragment rideSummaryFragment)
	{
		this.fragment = rideSummaryFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.fragment.difficultyId = "3";
		this.fragment.setDifficulty(this.fragment.difficultyId);
	}
}
