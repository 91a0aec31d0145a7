/*
 * Rewrites the stored lookup tables (provinces, user types, route tags, route difficulties and
 * post categories) from a metadata JSON object passed as the first execute parameter. Provinces
 * are written only when their table is empty, while the other four tables are cleared and refilled
 * on every run. The sections are handled in a fixed order inside one try, so a missing or
 * malformed section stops the sync there, with the earlier tables already written.
 */
package com.dalnetix.bcc.es.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.PostCategoryDao;
import com.dalnetix.bcc.es.database.ProvinceDao;
import com.dalnetix.bcc.es.database.RouteDifficultyDao;
import com.dalnetix.bcc.es.database.TagDao;
import com.dalnetix.bcc.es.database.UserTypeDao;
import com.dalnetix.bcc.es.model.Category;
import com.dalnetix.bcc.es.model.Contact;
import com.dalnetix.bcc.es.model.Label;
import com.dalnetix.bcc.es.model.Tag;
import com.dalnetix.bcc.es.model.UserType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MetadataSyncTask extends AsyncTask<Object, Object, Object> {

	private DatabaseHelper databaseHelper = null;
	
	private Context context;
	
	/**
	 * Constructor.
	 * @param context
	 */
	public MetadataSyncTask(Context context) {
		super();
		this.context = context;
	}
	
	protected final void onPreExecute() { }
	
	protected final Object doInBackground(Object... params) {
		// The first parameter must be a JSONObject; anything else throws a ClassCastException
		// here.
		return syncMetadata((JSONObject) params[0]);
	}
	
	protected final void onProgressUpdate(Object... progress) { }
	
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
	}

	private Void syncMetadata(JSONObject... jResponse) {

		if(databaseHelper == null) {
			databaseHelper = DatabaseHelper.getInstance(context);
		}
		JSONObject jResponseData;
		JSONArray jResponseLabels;
		// Only the first object is read.
		JSONObject jResponseMeta = jResponse[0];
		
		try {
			// get provinces meta-data
			jResponseLabels = jResponseMeta.getJSONArray("provinces");

			ProvinceDao provinceDao = new ProvinceDao(databaseHelper);
			// The list returned by the DAO is reused to collect the new rows, so it must accept
			// additions.
			List<Label> cacheProvinces = provinceDao.getAllProvinces();
			
			if(cacheProvinces.isEmpty()) {
				for(int i=0; i<jResponseLabels.length(); i++) {
					JSONObject jsonData = jResponseLabels.getJSONObject(i);
					Label w = new Label();
					// The id arrives as a string; a non-numeric value throws
					// NumberFormatException, which this method does not catch.
					w.setId(Integer.parseInt(jsonData.getString("id")));
					w.setName(jsonData.getString("province"));
					cacheProvinces.add(w);
                }
			
				provinceDao.insertProvinces(cacheProvinces);

			}
			
			jResponseData = jResponseMeta.getJSONObject("user_types");
			UserTypeDao userTypeDao = new UserTypeDao(databaseHelper);
			// The table is cleared first, so an empty user_types object leaves it empty.
			userTypeDao.clear();
			// Keys are read as "1", "2", ... and stop at the first missing one, so
			// {"1":"a","2":"b","4":"c"} inserts two rows. The key also becomes the row id.
			for(int i=1; jResponseData.opt(String.valueOf(i)) != null; i++) {
    					UserType w = new UserType();
    					w.setId(i);
    					w.setName(jResponseData.getString(String.valueOf(i)));
    					userTypeDao.insert(w);
			}
			
			jResponseData = jResponseMeta.getJSONObject("route_tags");
			TagDao tagDao = new TagDao(databaseHelper);
			tagDao.clear();
			for(int i=1; jResponseData.opt(String.valueOf(i)) != null; i++) {
    					Tag w = new Tag();
    					w.setId(i);
    					w.setName(jResponseData.getString(String.valueOf(i)));
    					tagDao.insert(w);
			}
			
			jResponseData = jResponseMeta.getJSONObject("route_difficultys");
			RouteDifficultyDao routeDifficultyDao = new RouteDifficultyDao(databaseHelper);
			routeDifficultyDao.clear();
			for(int i=1; jResponseData.opt(String.valueOf(i)) != null; i++) {
						// Each difficulty value is an object carrying a color and a text.
						JSONObject labelData = jResponseData.getJSONObject(String.valueOf(i));
    					Contact w = new Contact();
    					w.setId(i);
    					w.setColor(labelData.getString("color"));
    					w.setName(labelData.getString("text"));
    					routeDifficultyDao.insert(w);
			}
			
			jResponseData = jResponseMeta.getJSONObject("post_categories");
			PostCategoryDao postCategoryDao = new PostCategoryDao(databaseHelper);
			postCategoryDao.clearCategories();
			for(int i=1; jResponseData.opt(String.valueOf(i)) != null; i++) {
    					Category w = new Category();
    					w.setId(i);
    					w.setName(jResponseData.getString(String.valueOf(i)));
    					postCategoryDao.insertCategory(w);
			}
			
			// Success and failure both return null, so callers cannot tell them apart.
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
