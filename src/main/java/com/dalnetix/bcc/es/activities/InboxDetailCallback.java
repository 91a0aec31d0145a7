package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.text.Html;

import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one inbox message, the first of the result's "inbox" ("created_at" as
 * "yyyy-MM-dd HH:mm:ss"): day
 * and month beside it, its title, its date and time, and its content.
 */
final class InboxDetailCallback extends ProgressHidingListener {

	final InboxDetailActivity activity;

	InboxDetailCallback(InboxDetailActivity activity, Activity hostActivity) {
		super(hostActivity);
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (hasError(json)) {
				showMessage(InboxDetailActivity.class.getName(), json.getJSONObject("error"), activity);
				return;
			}
			// Only the first message of "inbox" is shown; an empty array throws a JSONException,
			// which is caught below.
			JSONObject message = getResultObject(json).getJSONArray("inbox").getJSONObject(0);
			// "dd-MM-yyyy"-ordered parts are built from "yyyy-MM-dd HH:mm:ss": the left text is
			// "dd<br />MM" and the date text "dd/MM/yyyy | HH:mm". With no time part, " | HH:mm"
			// is left out; a date without two dashes throws.
			String[] dateTime = message.getString("created_at").split(" ");
			String[] date = dateTime[0].split("-");
			activity.leftDateText.setText(Html.fromHtml(date[2] + "<br />" + date[1]));
			activity.titleText.setText(message.getString("title"));
			activity.dateText.setText(date[2] + "/" + date[1] + "/" + date[0]
					+ (dateTime.length > 1 ? " | " + dateTime[1].substring(0, 5) : ""));
			activity.descriptionText.setText(Html.fromHtml(message.getString("content")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
