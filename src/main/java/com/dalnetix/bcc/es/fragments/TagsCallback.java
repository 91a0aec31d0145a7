/*
 * Handles the tags answer. On an error it shows the message and leaves the fragment's tags
 * untouched. Otherwise it rebuilds both the tag repository and the fragment's tags list, then
 * hands the list to fillTags.
 */
package com.dalnetix.bcc.es.fragments;

import android.app.Activity;

import com.dalnetix.bcc.es.activities.RoutesListActivity;
import com.dalnetix.bcc.es.model.Tag;
import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the route tags that services/route/tags answers (keyed "1" to "n") and fills the tag
 * filter with them, after the "choose a tag" placeholder.
 */
final class TagsCallback extends ToastErrorListener {

	final RoutesListFragment owner;

	TagsCallback(RoutesListFragment owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (hasError(json)) {
				showMessage(RoutesListActivity.class.getName(), json.getJSONObject("error"), owner.getActivity());
				return;
			}
			JSONObject result = getResultObject(json);
			owner.tagRepository.clear();
			owner.tags.clear();
			// The placeholder takes id 0 and position 0 and is never stored in the repository, so
			// each real tag's id equals its position in the list.
			Tag placeholder = new Tag();
			placeholder.setId(0);
			placeholder.setName("Escoge un tag");
			owner.tags.add(placeholder);
			// Reads the keys "1", "2" and up until the first missing one, so a gap ends the list
			// there. For example, {"1":"a","2":"b"} gives the list placeholder, a (id 1), b (id
			// 2).
			for (int index = 1; result.opt(String.valueOf(index)) != null; index++) {
				Tag tag = new Tag();
				tag.setId(index);
				tag.setName(result.getString(String.valueOf(index)));
				owner.tagRepository.insert(tag);
				owner.tags.add(tag);
			}
			owner.fillTags(owner.tags);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
