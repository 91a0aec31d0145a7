/*
 * Fills the event detail screen from a JSON reply. On an error object it shows the message;
 * otherwise it reads the first result entry, writes its fields into the activity's views and
 * state, and attaches the link, share and like click listeners, each given this callback.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EventDetailResponseCallback extends ProgressHidingListener {

	final EventsDetailActivity activity;

	EventDetailResponseCallback(EventsDetailActivity activity, Activity source) {

		super(source);
		this.activity = activity;
	}
	
	@Override
	public final void onResponse(final String value) {
		
		try {
			
			final JSONObject json = new JSONObject(value);
			
			if (hasError(json)) {
				
				showMessage(EventsDetailActivity.class.getName(), json.getJSONObject("error"), this.activity);
			} else {
				JSONArray result = getResultArray(json);
				// Only the first entry is used. An empty array makes this throw JSONException,
				// which is caught below and leaves the screen unfilled.
				final JSONObject eventDetail = result.getJSONObject(0);
								
				
				activity.eventId = eventDetail.getInt("id"); 					// event ID
				activity.liked = eventDetail.getInt("favorite") == 1 ? true : false;
				
				String cape = "";
				String message = "";
				
				final String fullDate = eventDetail.getString("date");
				// The date is split at the space into a day part and a time part. A value shaped
				// YYYY-MM-DD hh:mm:ss gives the left label DD<br />MM, shown on two lines through
				// Html.fromHtml, and the time text hh:mmh.
				final String[] dates = fullDate.split(" ");
				
				final String dateSt = dates[0]; 							// post date
				final String[] splittedDate = dateSt.split("-");
				
				cape = splittedDate[2] + "<br />" + splittedDate[1];
				
				if (dates.length > 1) {
					String timeSt = dates[1];							// post hour
					// Keeps the first five characters, hour and minutes, so the time part must be
					// at least that long.
					timeSt = timeSt.substring(0, 5);
					message = timeSt + "h";
				}
				
				activity.leftDateText.setText(Html.fromHtml(cape)); 		// date text
				activity.dateText.setText(message);
				activity.titleText.setText(eventDetail.getString("title")); 		// title text
				activity.messageText.setText(Html.fromHtml(eventDetail.getString("content"))); 	// message text
				activity.subTitleText.setText(eventDetail.getString("province")); 					// province
				
				// link
				final String link = eventDetail.getString("link");
				final String linkText = eventDetail.getString("textlink");
				// With a link but empty link text, the footer keeps its current text; with no
				// link, it is hidden and gets no listener.
				if (!link.equals("")) {
					if (!linkText.equals("")) {
						activity.messageFooterText.setText(linkText);
					}
					activity.messageFooterText.setOnClickListener(new LinkClickListener(this, link));
				} else {
					activity.messageFooterText.setVisibility(View.GONE);
				}
				
				// share dialog variables
				activity.shareId = eventDetail.getInt("id");
				activity.shareUrl = eventDetail.getJSONObject("share").getString("url");
				activity.shareTextFb = eventDetail.getJSONObject("share").getString("text_fb");
				activity.shareTextTw = eventDetail.getJSONObject("share").getString("text_tw");
				activity.shareTextGp = eventDetail.getJSONObject("share").getString("text_gp");
				
				activity.shareTitle = activity.localizer.getText("share_label_v1");
				activity.shareSubtitle = activity.localizer.getText("share_subtitle_v2");
				
				activity.shareImage.setOnClickListener(new ShareClickListener(this));

				// likes
				activity.favoriteCount = eventDetail.getInt("favoriteson");
				
				if (activity.liked) {
					activity.likeImage.setImageResource(R.drawable.ic_liked_events);
				} else {
					activity.likeImage.setImageResource(R.drawable.ic_like_events);
				}

				activity.likeImage.setOnClickListener(new LikeClickListener(this));
			}
		} catch (JSONException e) {
			// Any missing key throws and is only printed here. Views and fields set before that
			// key stay filled, and all later steps are skipped.
			e.printStackTrace();
		}
	}
}
