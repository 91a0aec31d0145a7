/*
 * Flips the post's public flag on CommunityCreateActivity and redraws the visibility button to
 * match; CommunityCreateResponseHandler reads the same flag to choose between sharing and the
 * community list.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

import com.dalnetix.bcc.es.util.AppUtils;

final class VisibilityToggleClickListener implements View.OnClickListener {
	final CommunityCreateActivity owner;

	VisibilityToggleClickListener(CommunityCreateActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if(this.owner.isPublic) {
			this.owner.isPublic = false;
		} else {
			this.owner.isPublic = true;
		}

		AppUtils.setToggleState(this.owner, this.owner.visibilityButton, this.owner.isPublic);
	}
}
