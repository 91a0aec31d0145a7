/*
 * Fetches the server's list of cached services with their content_modified stamps and records each
 * one through CacheEntryDao, so tasks that read those entries can tell whether their stored
 * content is stale. A service already known has only its content_modified updated, while an
 * unknown one is inserted with the server's id, service and stamp. The task produces no result:
 * doInBackground always returns null and onPostExecute passes that to the superclass.
 */
package com.dalnetix.bcc.es.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dalnetix.bcc.es.database.CacheEntryDao;
import com.dalnetix.bcc.es.database.ContentDao;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.model.Notice;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.services.requests.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CacheSyncTask extends AsyncTask<Object, Object, Object> {

	private DatabaseHelper databaseHelper = null;
	private CacheEntryDao cacheEntryDao;
	private ContentDao contentDao;
	private Context context;
	
	private String serviceUrl = new StringBuilder()
		.append("https://secure.ridersapp.example/")
		.append("services/common/cacheservices")
		.toString();
	
	private String[] serviceEndpoints = new String[] {
		"route/routes",
		"post/posts",
		"event/events"
	}; 
	
	/**
	 * Constructor.
	 * @param context
	 */
	public CacheSyncTask(Context context) {
		super();
		this.context = context;
	}
	
	protected final void onPreExecute() { }
	
	protected final Object doInBackground(Object... params) {
		JSONArray jResponseData;
		
		if(databaseHelper == null) {
			databaseHelper = DatabaseHelper.getInstance(context);
		}
		cacheEntryDao = new CacheEntryDao(databaseHelper);
		contentDao = new ContentDao(databaseHelper);

		// serialise request parameters
		OptionalParamsRequest request = new OptionalParamsRequest(context, serviceUrl);
		// get json data using HttpUtil and parse the response
		JSONObject jResponse = HttpUtil.postJson(serviceUrl, request.getParams(), false);
		// A null response, or an error field that is missing or not Boolean false, ends the task
		// without touching any cache entry.
		if(jResponse == null || jResponse.opt("error") == null || !jResponse.opt("error").equals(false))
			return null;

		try {
			// one entry per cached service with its modification time
			jResponseData = jResponse.getJSONArray("result");
			// Each element must carry service and content_modified, and a new service also needs
			// id.
			if(jResponseData.length() > 0) {

				JSONObject jsonData;
				Notice cacheEntry;
				
				for(int i=0; i<jResponseData.length(); i++) {					
					jsonData = jResponseData.getJSONObject(i);
					String service = jsonData.getString("service");
					long expires = jsonData.getLong("content_modified");
					
					cacheEntry = new Notice();
					// An id of 0 is treated as no row for this service yet.
					cacheEntry = cacheEntryDao.getByService(service);
					if(cacheEntry.getId() != 0) {
						// For a known service only content_modified is changed, to the server's
						// value; modified is left alone so readers can compare the two.
						cacheEntry.setContentModified(expires);
						cacheEntryDao.updateContentModified(cacheEntry);
					} else {
						if(databaseHelper == null) {
							databaseHelper = DatabaseHelper.getInstance(context);
						}
						if(cacheEntryDao == null) {
							cacheEntryDao = new CacheEntryDao(databaseHelper);
						}
						cacheEntry = new Notice();
						// The server's id is used as the row's id rather than a locally generated
						// one.
						cacheEntry.setId(jsonData.getInt("id"));
						cacheEntry.setService(jsonData.getString("service"));
						cacheEntry.setContentModified(jsonData.getLong("content_modified"));
						
						cacheEntryDao.insert(cacheEntry);
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error stops the loop, and entries already written are kept.
			e.printStackTrace();
		}
		
		
		return null;
		
	}
	
	protected final void onProgressUpdate(Object... progress) { }
	
	protected final void onPostExecute(Object result) {
		// The result is always null, so the cast to Void cannot fail.
		super.onPostExecute((Void) result);
	}
  	
}
