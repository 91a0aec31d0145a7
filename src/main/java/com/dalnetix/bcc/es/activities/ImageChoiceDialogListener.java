/*
 * Uploads the profile image that the activity holds as an encoded string. It shows a fixed Spanish
 * uploading message, posts the string as the media parameter to saveProfileImageUrl and routes the
 * reply to setProfileImageListener.
 */
package com.dalnetix.bcc.es.activities;

import android.content.DialogInterface;

import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class ImageChoiceDialogListener implements DialogInterface.OnClickListener {
	final UserProfileActivity activity;

	ImageChoiceDialogListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	/**
	 * which is not checked, so any button given this listener starts the upload.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.showMessageDialog("SUBIENDO",
		                                "Se está subiendo la imagen...");

		final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// encodedImage must be filled before this runs; SetProfileImageListenerImpl empties it
		// after a successful upload.
		params.add(new BasicNameValuePair("media", this.activity.encodedImage));

		final OptionalParamsRequest request = new OptionalParamsRequest(this.activity,
		                                                    this.activity.saveProfileImageUrl,
		                                                    params);

		this.activity.spiceService.execute(request, this.activity.setProfileImageListener);
	}
}
