/*
 * Handles the reply to a profile image upload, and both paths hide the progress first. On success
 * it records home navigation, clears the encoded image, deletes and drops the temp image file, and
 * hands any medias in the result to a MediaUploadTask with true as its flag.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class SetProfileImageListenerImpl extends ToastErrorListener {

	final UserProfileActivity activity;

	SetProfileImageListenerImpl(UserProfileActivity activity, Activity hostActivity) {
		super(hostActivity);
		this.activity = activity;
	}

	@Override
	public final void onResponse(String response) {
		try {
			final JSONObject respJSON = new JSONObject(response);
			if (this.hasError(respJSON)) {
				this.activity.hideProgress();
				this.showMessage(UserProfileActivity.class.getName(),
				        respJSON.getJSONObject("error"),
				        this.activity);
			} else {
				this.activity.hideProgress();
				AppUtils.addRecord(this.activity, "common/home");

				final JSONObject responseJSON = this.getResultObject(respJSON);
				this.activity.encodedImage = new String();
				// profileImageFile is set by ProfileImageClickListener, so it must be non-null
				// when the upload reply arrives.
				if (this.activity.profileImageFile.isFile()) {
					this.activity.profileImageFile.delete();
				}
				this.activity.profileImageFile = null;

				// A missing medias key throws here, after the cleanup above has already run, so no
				// media task starts.
				if (responseJSON.getJSONArray("medias").length() > 0) {
					this.activity.new MediaUploadTask(PreferencesHelper.getInt(this.activity,
					                                                           "axa_bcc_user_id"), true)
							.execute(new String[] {
							        responseJSON.getJSONArray("medias")
							                .toString()
							});
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
