/*
 * Loads post categories from the server for CommunityCreateActivity. On success it wipes the
 * category table, inserts each numbered category into it and into owner.categories, and passes the
 * list to populateCategories. An error reply is shown instead.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.PostCategoryDao;
import com.dalnetix.bcc.es.model.Category;
import com.dalnetix.bcc.es.services.request.listener.TagsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class TagsLoadHandler extends TagsResponseListener {
	final CommunityCreateActivity owner;

	TagsLoadHandler(CommunityCreateActivity owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public final void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if(this.hasError(json)) {
				this.showMessage(RideSummaryActivity.class.getName(), json.getJSONObject("error"), this.owner);
			} else {
				JSONObject result = this.getResultObject(json);
				// The database helper and DAO are created here and kept on the owner, so they
				// exist only after a successful reply.
				this.owner.database = DatabaseHelper.getInstance(this.owner);
				this.owner.categoryDao = new PostCategoryDao(this.owner.database);
				this.owner.categoryDao.clearCategories();
				int index = 1;

				// categories come keyed by consecutive numbers starting at 1
				while(result.opt(String.valueOf(index)) != null) {
					Category category = new Category();
					category.setId(index);
					String key = String.valueOf(index);
					String name = result.getString(key);
					category.setName(name);
					this.owner.categoryDao.insertCategory(category);
					this.owner.categories.add(category);
					++index;
				}

				this.owner.populateCategories(this.owner.categories);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
