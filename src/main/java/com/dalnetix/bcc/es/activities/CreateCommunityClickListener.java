/*
 * Validates the community post form on click. A non-empty title, a non-empty description whose
 * length is at least owner.maxLength, and an existing image file start
 * CommunityCreateActivity.uploadPost. Otherwise an alert is shown.
 */
package com.dalnetix.bcc.es.activities;

import android.app.AlertDialog;
import android.view.View;

final class CreateCommunityClickListener implements View.OnClickListener {
	final CommunityCreateActivity owner;

	CreateCommunityClickListener(CommunityCreateActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if(!this.owner.titleInput.getText().toString().equals("") && !this.owner.descriptionInput.getText().toString().equals("")
				&& this.owner.descriptionInput.getText().toString().length() >= this.owner.maxLength
				&& this.owner.imageFile != null && this.owner.imageFile.isFile()) {
			CommunityCreateActivity.uploadPost(this.owner);
		} else if(this.owner.imageFile != null && this.owner.imageFile.isFile()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.owner);
			builder.setTitle("ERROR").setMessage(this.owner.localizer.getText("alert_community_bad_form_and")).setCancelable(false).setPositiveButton(android.R.string.yes, null);
			builder.create().show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.owner);
			builder.setTitle("ERROR").setMessage(this.owner.localizer.getText("alert_community_bad_photo_and")).setCancelable(false).setPositiveButton(android.R.string.yes, null);
			builder.create().show();
		}

	}
}
