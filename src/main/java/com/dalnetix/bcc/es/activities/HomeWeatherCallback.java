package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.view.View;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the home screen from services/common/home: the greeting texts, the weather where the user
 * is (degrees and place), the user's points and picture.
 */
final class HomeWeatherCallback extends ToastErrorListener {

	final HomeUserActivity activity;

	HomeWeatherCallback(HomeUserActivity activity, Activity hostActivity) {
		super(hostActivity);
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (hasError(json)) {
				showMessage(HomeUserActivity.class.getName(), json.getJSONObject("error"), activity);
				return;
			}
			JSONObject result = getResultObject(json);
			activity.titleText.setText(result.optString("title"));
			activity.subtitleText.setText(result.optString("subtitle"));
			activity.pointsText.setText(result.optString("points"));
			JSONObject weather = result.optJSONObject("weather");
			// Without a weather object the whole weather block is hidden, rather than showing
			// empty fields.
			if (weather != null) {
				activity.degreeText.setText(weather.optString("temperature") + "\u00ba");
				activity.countryText.setText(weather.optString("city"));
				activity.weatherBackground.setVisibility(View.VISIBLE);
			} else {
				activity.weatherBackground.setVisibility(View.GONE);
			}
			// The user's profile images, as my activity gets them: home shows the rounded one.
			JSONArray medias = result.optJSONArray("medias");
			if (medias != null && medias.length() > 0) {
				// The images go to the task as one JSON string, together with the user id stored
				// under "axa_bcc_user_id".
				activity.new ProofImageLoadTask(PreferencesHelper.getInt(activity, "axa_bcc_user_id"))
						.execute(new String[] { medias.toString() });
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
