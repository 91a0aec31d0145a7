/*
 * Lists events in a ListFragment. onActivityCreated sends the request through the host
 * EventsListActivity's spiceManager, adding favorites=1 when its argument asks for it. The
 * listener hands the response to showEvents, which turns each result into a Feature and fills a
 * new EventsAdapter.
 */
package com.dalnetix.bcc.es.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.dalnetix.bcc.es.activities.EventsListActivity;
import com.dalnetix.bcc.es.adapter.EventsAdapter;
import com.dalnetix.bcc.es.model.Feature;
import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tab of the events list: every event, or the user's favourites when its "favorites" argument
 * is 1, from services/event/otherevents.
 */
public class EventListFragment extends ListFragment {

	static final String EVENTS_URL = "https://secure.cycling-app.example/" + "services/event/otherevents";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final EventsListActivity activity = (EventsListActivity) getActivity();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// With no arguments, or favorites other than 1, no parameter is sent and every event is
		// asked for.
		if (getArguments() != null && getArguments().getInt("favorites") == 1) {
			params.add(new BasicNameValuePair("favorites", "1"));
		}
		// The request runs on the host activity's spiceManager; failures go to ToastErrorListener
		// and only a response reaches showEvents.
		activity.spiceManager.execute(new OptionalParamsRequest(activity, EVENTS_URL, params),
				new ToastErrorListener(activity) {
					@Override
					public void onResponse(String response) {
						showEvents(response);
					}
				});
	}

	final void showEvents(String response) {
		// The response can arrive after the fragment has left its activity; in that case nothing
		// is built or shown.
		if (getActivity() == null) {
			return;
		}
		EventsAdapter adapter = new EventsAdapter(getActivity());
		try {
			JSONObject json = new JSONObject(response);
			// Results are read only when error is the boolean false; when error holds true or
			// another non-false value, the list shown is empty.
			JSONArray events = json.opt("error").equals(false) ? json.getJSONArray("result") : new JSONArray();
			for (int i = 0; i < events.length(); i++) {
				JSONObject event = events.getJSONObject(i);
				Feature feature = new Feature();
				feature.id = event.getInt("id");
				feature.title = event.getString("title");
				// The event's content field becomes the Feature's description.
				feature.description = event.getString("content");
				feature.date = event.getString("date");
				adapter.add(feature);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setListAdapter(adapter);
	}
}
