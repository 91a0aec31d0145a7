/*
 * Starts the device camera for CommunityCreateActivity and has it write the photo into a fresh
 * empty temp file kept in owner.cameraPhotoFile. The result returns to the owner under
 * cameraRequestCode.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalnetix.bcc.es.util.AppUtils;

import java.io.File;
import java.io.IOException;

final class PhotoCaptureClickListener implements View.OnClickListener {
	final CommunityCreateActivity owner;

	PhotoCaptureClickListener(CommunityCreateActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		this.owner.cameraPhotoFile = AppUtils.createImageFile("temp", "tmp");

		// Both branches leave an empty file at the path, either by creating missing parent folders
		// or by deleting an older capture first. An IOException is only logged, and the camera is
		// still started.
		if(!this.owner.cameraPhotoFile.exists()) {
			try {
				if(!this.owner.cameraPhotoFile.getParentFile().exists()) {
					this.owner.cameraPhotoFile.getParentFile().mkdirs();
				}

				this.owner.cameraPhotoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			this.owner.cameraPhotoFile.delete();

			try {
				this.owner.cameraPhotoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		File photoFile = this.owner.cameraPhotoFile;
		Uri photoUri = Uri.fromFile(photoFile);
		// output is the extra the capture intent reads to learn where to write the full-size
		// image.
		intent.putExtra("output", photoUri);
		this.owner.startActivityForResult(intent, this.owner.cameraRequestCode);
	}
}
