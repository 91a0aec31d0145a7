/*
 * Handles the server reply for RideSummaryFragment by parsing it as JSON. An error reply is shown
 * as a message and closes the fragment's progress dialog. A successful reply deletes the local
 * ride, copies the share id, url and texts into the fragment, opens ShareActivity with them and
 * finishes the hosting activity.
 */
package com.dalnetix.bcc.es.fragments;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.activities.ShareActivity;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadShareCallback extends ProgressHidingListener {
	final RideSummaryFragment fragment;

	UploadShareCallback(RideSummaryFragment rideSummaryFragment, Activity activity) {
		super(activity);
		this.fragment = rideSummaryFragment;
	}

	@Override
	public final void onResponse(String jsonString) {
		try {
			JSONObject jSONObject = new JSONObject(jsonString);
			// hasError and getResultObject come from ProgressHidingListener; the object under
			// "error" is what showMessage receives.
			if(hasError(jSONObject)) {
				showMessage(RideSummaryActivity.class.getName(), 
						jSONObject.getJSONObject("error"), 
						(RideSummaryActivity) fragment.getActivity());
				fragment.progressDialog.cancel();
			} else {
				((RideSummaryActivity) fragment.getActivity()).trackScreen("Compartir actividad/ruta subida");
				JSONObject jSONResult = getResultObject(jSONObject);
				// The ride is deleted only in the success branch, so it stays stored after an
				// error reply.
				fragment.rideSummaryStore.deleteRide(fragment.ride.getGuid());
				fragment.progressDialog.cancel();

				// The result must hold an int "id" and a "share" object with "url", "text_fb",
				// "text_tw" and "text_gp" strings; a missing one throws JSONException, which the
				// catch below handles.
				fragment.shareId = jSONResult.getInt("id");
				fragment.shareUrl = jSONResult.getJSONObject("share").getString("url");
				fragment.shareTextFb = jSONResult.getJSONObject("share").getString("text_fb");
				fragment.shareTextTw = jSONResult.getJSONObject("share").getString("text_tw");
				fragment.shareTextGp = jSONResult.getJSONObject("share").getString("text_gp");
				// "%@" in the localized text is replaced with "actividad", both here and in the
				// text passed as textFromAction.
				fragment.shareTitle = fragment.localizer.getText("share_title_v2_ios").replace("%@", "actividad");
				fragment.shareSubtitle = fragment.localizer.getText("share_subtitle_v2");
				
				Intent intent = new Intent(fragment.getActivity(), ShareActivity.class);	
				// The extras carry the share data together with goHome and isFromAction set to
				// true; entityToShare is "route".
				intent.putExtra("goHome", true);
				intent.putExtra("isFromAction", true);
				intent.putExtra("urlToShare", fragment.shareUrl);
				intent.putExtra("textFromAction", fragment.localizer.getText("share_upload_ok_v2_ios").replace("%@", "actividad"));
				intent.putExtra("textFbToShare", fragment.shareTextFb);
				intent.putExtra("textTwToShare", fragment.shareTextTw);
				intent.putExtra("textGpToShare", fragment.shareTextGp);
				intent.putExtra("titleSharePage", fragment.shareTitle);
				intent.putExtra("textSharePage", fragment.shareSubtitle);
				intent.putExtra("idToShare", fragment.shareId);
				intent.putExtra("entityToShare", "route");
				fragment.getActivity().startActivity(intent);
				((RideSummaryActivity) fragment.getActivity()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				fragment.getActivity().finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// An answer that can't be read ends the wait too, and says so, as a failed request does.
			fragment.progressDialog.cancel();
			Toast.makeText(fragment.getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}	
	}
}
