/*
 * Marks the high difficulty layout as chosen on the owning RoutesListFragment, storing
 * hardDifficulty as the difficulty id that is sent.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

final class HighDifficultyClickListener implements View.OnClickListener {
	final RoutesListFragment owner;

	HighDifficultyClickListener(RoutesListFragment fragment) {
		this.owner = fragment;
	}
	
	@Override
	public final void onClick(View v) {
        owner.selectDifficulty(owner.highDifficultyLayout, owner.hardDifficulty);
    }
}
