/*
 * On click, gathers the profile fields from UserProfileActivity. If it returns a list, this shows
 * a waiting dialog and posts the fields to saveProfileUrl, with the reply going to
 * setProfileListener.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;

import java.util.ArrayList;

final class SaveProfileClickListener implements View.OnClickListener {
	final UserProfileActivity owner;

	SaveProfileClickListener(UserProfileActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		ArrayList params = this.owner.collectProfileParams();
		// A null list from collectProfileParams means nothing is shown or sent.
		if(params != null) {
			this.owner.showMessageDialog(this.owner.localizer.getText("gral_wait"), this.owner.localizer.getText("alert_saving_changes"));
			OptionalParamsRequest request = new OptionalParamsRequest(this.owner, this.owner.saveProfileUrl, params);
			this.owner.spiceService.execute(request, this.owner.setProfileListener);
		}

	}
}
