/*
 * Asks for one image from any gallery app; the result comes back to the owner's onActivityResult
 * under its galleryRequestCode.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.view.View;

/**
 * Picks the post's photo from the gallery.
 */
final class PickImageClickListener implements View.OnClickListener {

	final CommunityCreateActivity owner;

	PickImageClickListener(CommunityCreateActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setType("image/*");
		owner.startActivityForResult(pick, owner.galleryRequestCode);
	}
}
