/*
 * Loads the ad banners on a background thread, using the rows already stored through BannerDao and
 * going to the network only when the banner service's cache entry is missing, stale or empty.
 * loadBanners picks the path from the cache entry. storeBanners wipes the stored banners and
 * rebuilds them from a JSON response, and parseBanner downloads each banner's image and inserts
 * one row. The banners list is shared by these three methods and is what doInBackground hands to
 * onPostExecute. databaseHelper and bannerDao are created lazily by whichever method first needs
 * them.
 */
package com.dalnetix.bcc.es.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.dalnetix.bcc.es.database.BannerDao;
import com.dalnetix.bcc.es.database.CacheEntryDao;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.model.Attachment;
import com.dalnetix.bcc.es.model.Notice;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.services.requests.HttpUtil;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.ImageDownloader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBannerTask extends AsyncTask<Object, Object, Object> {

	/**
	 * Last path segment of the most recently parsed banner image, overwritten for each banner in a
	 * response.
	 */
	protected String imageFileName;
	protected String imageDir;
	private DatabaseHelper databaseHelper = null;
	private CacheEntryDao cacheEntryDao;
	private BannerDao bannerDao;
	private Context context;
	/**
	 * Key of this task's row in CacheEntryDao, matching the tail of bannersUrl.
	 */
	private String bannerEndpoint = "adbanner/banners";
	private String bannersUrl = new StringBuilder()
		.append("https://secure.ridersapp.example/")
		.append("services/adbanner/banners")
		.toString();
	
	/**
	 * Result list: replaced by the stored rows in the cached path, and cleared and refilled by
	 * storeBanners.
	 */
	List<Attachment> banners = new ArrayList<Attachment>(); 

	{
		// Instance initializers run before the constructor body, so imageDir is set before any
		// task method can use it.
		imageDir = new StringBuilder()
			.append(Environment.getExternalStorageDirectory().getAbsolutePath())
			.append(File.separator)
			.append("Android/data/com.dalnetix.bcc.es/images")
			.append(File.separator)
			.append("cache/banners")
			.toString();
	}
	
	/**
	 * Constructor.
	 * @param context
	 */
	public AdBannerTask(Context context) {
		super();
		
		this.context = context;
	}
	
	protected void onPreExecute() { }
	
	/**
	 * The returned list reaches onPostExecute on the main thread.
	 */
	protected Object doInBackground(Object... params) {
		List<Attachment> cacheContents = null;
		
		cacheContents = loadBanners();
		
		return cacheContents;
	}
	
	protected void onProgressUpdate(Object... progress) { }
	
	protected void onPostExecute(Object result) {
		// The cast holds because doInBackground only ever returns the List<Attachment> from
		// loadBanners.
		deliverBanners((List<Attachment>) result);
	}

	/**
	 * Load banners from database or network.
	 * @return List<Attachment>
	 */
	private List<Attachment> loadBanners() {

		if(databaseHelper == null) {
			databaseHelper = DatabaseHelper.getInstance(context);
		}
		
		long modified;
		
		OptionalParamsRequest params = new OptionalParamsRequest(context, bannersUrl);
		JSONObject jResponse;
		
		jResponse = new JSONObject();
		
		cacheEntryDao = new CacheEntryDao(databaseHelper);
		Notice entry = cacheEntryDao.getByService(bannerEndpoint);

		// An id of 0 is treated as no stored cache entry for the service, so the network is the
		// only source.
		if(entry.getId() == 0) {
			// download json data and store the banners
			jResponse = HttpUtil.postJson(bannersUrl, params.getParams(), false);
			// Only a response whose error field equals Boolean false is stored; otherwise banners
			// stays empty.
			if(jResponse.opt("error").equals(false)) {
				storeBanners(jResponse);
			}
		} else {

			bannerDao = new BannerDao(databaseHelper);
			// Stored rows are loaded first so they are still returned if the refresh below fails.
			// A refresh happens when the server's content_modified is newer than the local
			// modified stamp (for example 500 against 400) or when no content is stored.
			banners = bannerDao.getAll();
			
			// check if cache is expired
			if(entry.getContentModified() > entry.getModified() || entry.getContent().equals("")) {
				// refresh cache contents
				jResponse = HttpUtil.postJson(bannersUrl, params.getParams(), false);
				if(jResponse.opt("error").equals(false)) {
					// Seconds since the epoch, the same unit as content_modified, which the
					// stale check compares it with.
					modified = System.currentTimeMillis() / 1000;
					// Both the stamp and the raw JSON are saved, so a later run with nothing newer
					// can rebuild the banners from content without the network.
					entry.setModified(modified);
					cacheEntryDao.updateModified(entry);
					entry.setContent(jResponse.toString());
					cacheEntryDao.updateContent(entry);
					
					storeBanners(jResponse);
				}
			} else {
				
				// if banners from db are empty
				if(banners.isEmpty()) {
					
					try {
						// The cache is fresh but the banner table is empty, so the banners are
						// rebuilt from the stored JSON instead of being downloaded.
						jResponse = new JSONObject(entry.getContent());
						
						storeBanners(jResponse);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		
		// This is empty when no branch produced banners, for example when the fetch reported an
		// error.
		return banners;
	}
	
	private void storeBanners(JSONObject jResponse) {
		JSONObject jsonData;
		JSONArray jResponseData;
		
		// The error flag is checked again here, so stored content that records an error is ignored
		// as well.
		if(jResponse.opt("error").equals(false)) {
			
			if(databaseHelper == null) {
				databaseHelper = DatabaseHelper.getInstance(context);
			}
			if(bannerDao == null) {
				bannerDao = new BannerDao(databaseHelper);
			}
			
			// The memory list and the table are both cleared before the rebuild, so only this
			// response's banners remain; a JSON error partway through leaves only the banners
			// parsed before it.
			banners.clear();
			
			bannerDao.clear();
			
			try {
				jResponseData = jResponse.getJSONArray("result");
				if(jResponseData.length() > 0) {
					for(int i=0; i<jResponseData.length(); i++) {
						
						jsonData = jResponseData.getJSONObject(i);
						
						Attachment b = new Attachment();
						b = parseBanner(jsonData);
						
				 		// A banner is kept only when parseBanner gave it a non-zero id, which it
				 		// sets from a successful insert.
				 		if(b.getId() != 0) {
				 			banners.add(b);
				 		}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A missing title, link, delay, images or mobile_banner_xhigh field throws, and because
	 * storeBanners catches outside its loop, the remaining items are skipped.
	 */
	private Attachment parseBanner(JSONObject jsonData) throws JSONException {
		if(databaseHelper == null) {
			databaseHelper = DatabaseHelper.getInstance(context);
		}
		if(bannerDao == null) {
			bannerDao = new BannerDao(databaseHelper);
		}
		
		Attachment banner = new Attachment();
		
		banner.setTitle(jsonData.getString("title"));
		banner.setLink(jsonData.getString("link"));
		
		banner.setVisualizationDelay(jsonData.getInt("visualization_delay"));
		banner.setChangeDelay(jsonData.getInt("change_delay"));

		// the on and off dates
		try {
			// Dates are parsed as midnight in the default time zone and stored as epoch
			// milliseconds; if either fails to parse, the banner is still inserted without them.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date dateOn = dateFormat.parse(jsonData.getString("date_on"));
			Date dateOff = dateFormat.parse(jsonData.getString("date_off"));
			
			banner.setDateOn(dateOn.getTime());
			banner.setDateOff(dateOff.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		JSONObject images = jsonData.getJSONObject("images");
		JSONObject imagesSizes = images.getJSONObject("mobile_banner_xhigh");
		// The last URL segment becomes the local file name, for example ".../img/ad1.png" gives
		// "ad1.png".
		String[] imageUrlChunks = imagesSizes.getString("image").split("/");
		imageFileName = imageUrlChunks[imageUrlChunks.length-1];
		new ImageDownloader(imagesSizes.getString("image"), imageFileName, imageDir)
			.ensureDownloaded();
		
		File bannerImage = new File(imageDir + File.separator + imageFileName);
		byte[] imageData;
		// When the download left no file, the banner is inserted without image bytes.
		if(bannerImage.isFile()) {
			imageData = AppUtils.readFileBytes(bannerImage);
			banner.setImage(imageData);
		}
		
		// The DAO returns -1 when the insert fails.
		long bannerId = bannerDao.insert(banner);
		
		if(bannerId != -1) {
			banner.setId(bannerId);
		} else {
			banner = new Attachment();
		}
		return banner;
	}
	
	protected void deliverBanners(List<Attachment> banners) {
		// The list is passed to AsyncTask's default onPostExecute; subclasses can override this
		// protected method to receive it.
		super.onPostExecute(banners);
	}
	
}
