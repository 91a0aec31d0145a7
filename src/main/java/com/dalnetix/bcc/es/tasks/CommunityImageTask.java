/*
 * Downloads a community's "big" and "mobile_detail" images into the cache/community folder, saving
 * every image under the name "<communityId>.jpg". The JSON text arrives as the first execute
 * parameter and is wrapped in brackets so that one object, or several objects separated by commas,
 * parse as an array. onPostExecute forwards to handleResult, which subclasses may override.
 */
package com.dalnetix.bcc.es.tasks;

import android.os.AsyncTask;
import android.os.Environment;

import com.dalnetix.bcc.es.util.ImageDownloader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityImageTask extends AsyncTask<Object, Object, Object> {

	protected int communityId;
	protected String imageDir;
	/**
	 * Every element must hold an object with an image URL under each of these keys.
	 */
	private String[] sizes = {"big", "mobile_detail"};

	{
		imageDir = new StringBuilder()
			.append(Environment.getExternalStorageDirectory().getAbsolutePath())
			.append(File.separator)
			.append("Android/data/com.dalnetix.bcc.es/images")
			.append(File.separator)
			.append("cache/community")
			.toString();
	}
	
	/**
	 * Constructor.
	 * @param communityId
	 */
	public CommunityImageTask(int communityId) {
		super();
		
		this.communityId = communityId;
	}
	
	protected void onPreExecute() { }
	
	protected Object doInBackground(Object... params) {
		
		downloadImages((String) params[0]);
		
		return null;
	}
	
	protected void onProgressUpdate(Object... progress) { }
	
	protected void onPostExecute(Object result) {
		handleResult((Void) result);
	}

	private Void downloadImages(String... params) {
		try {
			// For example {"big":{...}} becomes [{"big":{...}}]. Text that is already an array
			// ends up nested, and getJSONObject then throws a JSONException, which is caught
			// below.
			JSONArray jCommunities = new JSONArray("[" + params[0] + "]");
			
			for(int i=0; i<jCommunities.length(); i++) {
				String fileName = new String();
				JSONObject jCommunity = jCommunities.getJSONObject(i);
					
				for(int j=0; j<sizes.length; j++) {
					String imageUrl = jCommunity.getJSONObject(sizes[j]).getString("image");
					fileName = fileName(imageUrl);
					new ImageDownloader(imageUrl, sizes[j], communityId, fileName(imageUrl), imageDir)
						.ensureDownloaded();
				}
			}
		} catch (JSONException e) {
			// A JSON error skips every image not yet downloaded.
			e.printStackTrace();
		}
		return null;
	}

	// the image is stored under the community id, not the URL's file name
	private String fileName(String path) {
		String[] pathChunks = path.split("/");
		String fileName = new StringBuilder()
			.append(communityId)
			.append(".jpg").toString();
		
		return fileName;
	}
	
	/**
	 * Passes the null result to AsyncTask's default onPostExecute.
	 */
	protected void handleResult(Void result) {
		super.onPostExecute(result);
	}
}
