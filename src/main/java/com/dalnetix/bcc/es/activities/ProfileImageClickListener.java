/*
 * Offers the gallery or the camera for a new profile image. It prepares an empty temp file on the
 * activity, points the camera output at it, wraps both intents in one chooser and starts it under
 * imageRequestCode, so the result handler can read the photo from that file.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dalnetix.bcc.es.util.AppUtils;

import java.io.IOException;

final class ProfileImageClickListener implements View.OnClickListener {
	final UserProfileActivity activity;

	ProfileImageClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
		galleryIntent.setType("image/*");

		final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		this.activity.profileImageFile = AppUtils.createImageFile("temp",
		                                                          "tmp");

		// The file must exist and be empty before the camera writes to it: a missing one gets its
		// parent folders first, and an old one is deleted and recreated.
		if (!this.activity.profileImageFile.exists()) {
			try {
				if (!this.activity.profileImageFile.getParentFile().exists()) {
					this.activity.profileImageFile.getParentFile().mkdirs();
				}

				this.activity.profileImageFile.createNewFile();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		} else {
			this.activity.profileImageFile.delete();
			try {
				this.activity.profileImageFile.createNewFile();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
		                      Uri.fromFile(this.activity.profileImageFile));

		final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Imagen de perfil");
		// The gallery pick is the chooser's main intent; the camera is offered as an extra initial
		// choice.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {
			cameraIntent
		});

		this.activity.startActivityForResult(chooserIntent,
		                                     this.activity.imageRequestCode);
	}
}
