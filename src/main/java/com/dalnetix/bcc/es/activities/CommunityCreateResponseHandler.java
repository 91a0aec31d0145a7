/*
 * Handles the server's reply to a community post upload for CommunityCreateActivity. An error
 * reply is shown and the progress dialog closed, and the user stays on the form. A good reply
 * deletes the owner's thumbFile, closes the dialog and leaves the screen. It goes to ShareActivity
 * with the post's share data when owner.isPublic is set, and to CommunityListActivity otherwise.
 * Any JSON failure closes the dialog and shows a toast.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.services.request.listener.PostCreateResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
				this.owner.progressDialog.cancel();
			} else {
				JSONArray results = this.getResultArray(json);
				// Only the first result is used; an empty array throws JSONException, handled below.
				JSONObject post = results.getJSONObject(0);
				// The thumbnail file is removed once the post exists, before navigating away; the
				// result of the delete is not checked.
				this.owner.thumbFile.delete();
				this.owner.progressDialog.cancel();
				if(this.owner.isPublic) {
					// The share fields are kept on the owner and then copied into the intent
					// below. A missing "share" key or text key throws before any navigation.
					this.owner.shareId = post.getInt("id");
					this.owner.shareUrl = post.getJSONObject("share").getString("url");
					this.owner.shareTextFb = post.getJSONObject("share").getString("text_fb");
					this.owner.shareTextTw = post.getJSONObject("share").getString("text_tw");
					this.owner.shareTextGp = post.getJSONObject("share").getString("text_gp");
					// The %@ placeholder in the localized title is filled with the fixed word
					// foto, the same substitution used for textFromAction below.
					this.owner.shareTitle = this.owner.localizer.getText("share_title_v2_ios").replace("%@", "foto");
					this.owner.shareSubtitle = this.owner.localizer.getText("share_subtitle_v2");
					Intent shareIntent = new Intent(this.owner, ShareActivity.class);
					// Extras are passed under the names ShareActivity is started with; idToShare
					// carries the numeric post id and entityToShare labels it as a post.
					shareIntent.putExtra("goHome", true);
					shareIntent.putExtra("isFromAction", true);
					shareIntent.putExtra("urlToShare", this.owner.shareUrl);
					shareIntent.putExtra("textFromAction", this.owner.localizer.getText("share_upload_ok_v2_ios").replace("%@", "foto"));
					shareIntent.putExtra("textFbToShare", this.owner.shareTextFb);
					shareIntent.putExtra("textTwToShare", this.owner.shareTextTw);
					shareIntent.putExtra("textGpToShare", this.owner.shareTextGp);
					shareIntent.putExtra("titleSharePage", this.owner.shareTitle);
					shareIntent.putExtra("textSharePage", this.owner.shareSubtitle);
					shareIntent.putExtra("idToShare", this.owner.shareId);
					shareIntent.putExtra("entityToShare", "post");
					this.owner.startActivity(shareIntent);
					// finish closes the form after the next screen starts, so Back from there
					// doesn't return to a form that was already submitted.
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
