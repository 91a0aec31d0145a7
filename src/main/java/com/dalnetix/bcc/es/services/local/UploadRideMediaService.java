/*
 * Runs once per received intent on the IntentService worker thread. It lists unsynced rides
 * through RideDao, walks each ride's images from ImageDao, and posts each selected image that
 * exists on disk as Base64 text with the common request parameters from OptionalParamsRequest. The
 * stored pending count drops after every accepted upload, so a later run resumes where this one
 * stopped.
 */
package com.dalnetix.bcc.es.services.local;

import android.app.IntentService;
import android.content.Intent;
import android.util.Base64;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.ImageDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.model.Activity2;
import com.dalnetix.bcc.es.model.Area;
import com.dalnetix.bcc.es.services.requests.HttpUtil;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Uploads the selected photos of saved rides that still have media pending (sync status 1), one
 * at a time to services/route/setmedia. A ride whose photos are all sent is marked done (2); one
 * that fails keeps its pending count for a later run.
 */
public class UploadRideMediaService extends IntentService {

	static final String MEDIA_URL = "https://secure.service.example/" + "services/route/setmedia";

	public UploadRideMediaService() {
		super(UploadRideMediaService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		DatabaseHelper helper = DatabaseHelper.getInstance(getApplicationContext());
		RideDao rideDao = new RideDao(helper);
		ImageDao imageDao = new ImageDao(helper);
		for (Activity2 ride : rideDao.getUnsyncedRides()) {
			// The stored count, not the number of images, bounds the uploads: with 2 pending and 5
			// selected images, only the first 2 accepted ones are sent.
			int pending = rideDao.getNumMediaToUpload(ride.getGuid());
			for (Area image : imageDao.getImagesByRide(ride.getGuid())) {
				if (pending == 0) {
					break;
				}
				if (image.getSelected() != 1 || !new File(image.getPath()).isFile()) {
					continue;
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("guid", ride.getGuid()));
				params.add(new BasicNameValuePair("media_guid", image.getGuid()));
				params.add(new BasicNameValuePair("media", Base64.encodeToString(
						AppUtils.readFileBytes(new File(image.getPath())), Base64.NO_WRAP)));
				JSONObject answer = HttpUtil.postJson(MEDIA_URL,
						new OptionalParamsRequest(this, MEDIA_URL, params).getParams(), false);
				// Only a JSON answer whose error is the boolean false counts as accepted; no
				// answer, a missing key or any other value ends this ride's uploads.
				if (answer == null || !Boolean.FALSE.equals(answer.opt("error"))) {
					break;
				}
				pending--;
				// Written after each success so an interrupted run leaves the true count. Example:
				// 3 pending, two accepted and the third refused leaves 1, and the sync status
				// stays as it was.
				rideDao.updateNumMediaToUpload(pending, ride.getGuid());
			}
			// A ride whose count starts at 0 is marked done without any upload; one whose usable
			// selected files run out first stays pending.
			if (pending == 0) {
				rideDao.updateSyncStatus(2, ride.getGuid());
			}
		}
	}
}
