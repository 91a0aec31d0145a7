/*
 * On click, leaves the profile's edit mode and then resets its edit fields, in that order, without
 * any server request.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

final class ReloadProfileClickListener implements View.OnClickListener {
	final UserProfileActivity owner;

	ReloadProfileClickListener(UserProfileActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.exitEditMode();
		this.owner.resetEditFields();
	}
}
