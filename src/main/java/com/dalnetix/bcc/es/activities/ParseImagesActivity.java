/*
 * Takes the first unsynced ride from the local database and, for each of its images not already
 * under routes/thumbs, saves a copy there via AppUtils.saveImage and repoints the image's stored
 * path to it. It then opens RideSummaryActivity for that ride and finishes. All the work runs
 * synchronously in onCreate, with no layout of its own.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.ImageDao;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.model.Activity2;
import com.dalnetix.bcc.es.model.Area;
import com.dalnetix.bcc.es.util.AppUtils;

import java.io.File;
import java.util.List;

public class ParseImagesActivity extends Activity {
	
	public DatabaseHelper dbHelper;
	
	public RideDao rideDao;

	private Activity2 ride;

	public ImageDao imageDao;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		onLowMemory();

		//setup database
	    dbHelper = DatabaseHelper.getInstance(this);
	    rideDao = new RideDao(dbHelper);	    
	    imageDao = new ImageDao(dbHelper);
	    
		// getGuid is called on this result straight away, so this screen expects at least one
		// unsynced ride to exist when it starts.
		ride = rideDao.getFirstUnsyncedRide();

	    //processImages for ride
		List<Area> rideImages;
				
		rideImages = imageDao.getImagesByRide(ride.getGuid());
		
		File imgFile = null;
		if(!rideImages.isEmpty()) {
			for( Area rideImage : rideImages) {
				imgFile = new File(rideImage.getPath());
				//Only change images if they are not in the thumbs folder
				if(!imgFile.getAbsolutePath().contains("routes"+File.separator+"thumbs")) {
					//Save image
					
				    String thumbnailPath = "routes"+File.separator+"thumbs";
				    // Both guids must have at least eight characters or substring throws; for
				    // example, ride "12ab34cd-…" and image "9f00aa11-…" give the name
				    // "12ab34cd_9f00aa11".
				    String thumbnailName = ride.getGuid().replaceAll("-", "_").substring(0,8)+"_"+rideImage.getGuid().replaceAll("-", "_").substring(0,8);
				    
					AppUtils.saveImage(imgFile.getAbsolutePath(), thumbnailPath, thumbnailName);
					
					//Change db image
					File newThumbFile = AppUtils.createImageFile(thumbnailPath, thumbnailName);
					// The new path comes from createImageFile with the same folder and name given
					// to saveImage; if it lies under routes/thumbs, the check above skips this
					// image on any later pass.
					imageDao.updateImagePath(rideImage.getGuid(), newThumbFile.getAbsolutePath());
				}//if save thumbnail
			}//for each image
		}
		
		//Open ride summary and finish
		Intent intent=new Intent(this, RideSummaryActivity.class); 
		intent.putExtra("rideGuid", ride.getGuid());
		startActivity(intent);	
		
		// Finishing removes this screen from the back stack, so going back from the summary does
		// not run the processing again.
		finish();
		
	}
	
}//ParseImagesActivity
