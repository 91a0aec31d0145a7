package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.services.request.listener.PostCreateResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a post is created, opens sharing for public posts and returns to the community list
 * otherwise.
 */
final class CommunityCreateResponseHandler extends PostCreateResponseListener {
	final CommunityCreateActivity owner;

	CommunityCreateResponseHandler(CommunityCreateActivity owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public final void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if(this.hasError(json)) {
				JSONObject error = json.getJSONObject("error");
				this.showMessage(CommunityCreateActivity.class.getName(), error, this.owner);
				// The progress dialog is cancelled on both branches so the screen never stays
				// blocked.
				this.owner.progressDialog.cancel();
			} else {
				JSONArray results = this.getResultArray(json);
				// Only the first result is used; an empty array throws JSONException, handled below.
				JSONObject post = results.getJSONObject(0);
				// The thumbnail file has served its purpose once the upload succeeds.
				this.owner.thumbFile.delete();
				this.owner.progressDialog.cancel();
				if(this.owner.isPublic) {
					// The share fields are kept on the owner, reusing unrelated field names, and
					// then copied into the intent below. A missing "share" key or text key throws
					// before any navigation.
					this.owner.pendingRequest = post.getInt("id");
					this.owner.mediaType = post.getJSONObject("share").getString("url");
					this.owner.pendingText = post.getJSONObject("share").getString("text_fb");
					this.owner.pendingMessage = post.getJSONObject("share").getString("text_tw");
					this.owner.tempName = post.getJSONObject("share").getString("text_gp");
					String shareTitle = this.owner.localizer.getText("share_title_v2_ios");
					// "%@" is a format placeholder in these localized strings and is filled in
					// with the word "foto".
					String title = shareTitle.replace("%@", "foto");
					this.owner.uploadStatus = title;
					String subtitle = this.owner.localizer.getText("share_subtitle_v2");
					this.owner.errorMessage = subtitle;
					Intent shareIntent = new Intent(this.owner, ShareActivity.class);
					shareIntent.putExtra("goHome", true);
					shareIntent.putExtra("isFromAction", true);
					String shareUrl = this.owner.mediaType;
					shareIntent.putExtra("urlToShare", shareUrl);
					String uploadOkText = this.owner.localizer.getText("share_upload_ok_v2_ios");
					String actionText = uploadOkText.replace("%@", "foto");
					shareIntent.putExtra("textFromAction", actionText);
					String fbText = this.owner.pendingText;
					shareIntent.putExtra("textFbToShare", fbText);
					String twText = this.owner.pendingMessage;
					shareIntent.putExtra("textTwToShare", twText);
					String gpText = this.owner.tempName;
					shareIntent.putExtra("textGpToShare", gpText);
					String pageTitle = this.owner.uploadStatus;
					shareIntent.putExtra("titleSharePage", pageTitle);
					String pageText = this.owner.errorMessage;
					shareIntent.putExtra("textSharePage", pageText);
					int postId = this.owner.pendingRequest;
					shareIntent.putExtra("idToShare", postId);
					shareIntent.putExtra("entityToShare", "post");
					this.owner.startActivity(shareIntent);
					// Finishing removes the form, so going back does not resubmit it.
					this.owner.finish();
				} else {
					Intent listIntent = new Intent(this.owner, CommunityListActivity.class);
					this.owner.startActivity(listIntent);
					this.owner.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					this.owner.finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// An answer that can't be read ends the wait too, and says so, as a failed request does.
			this.owner.progressDialog.cancel();
			Toast.makeText(this.owner, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}
}
