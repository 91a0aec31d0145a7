/*
 * Downloads a user's profile images in two sizes and then makes a circular PNG copy of the larger
 * one under a rounded subfolder. The JSON text comes as the first execute parameter, an array
 * whose elements each hold "big" and "verybig" objects with an image URL. The rounded copy is made
 * only when none exists yet, so an old copy is replaced only after clearBeforeDownload has removed
 * the profile folder.
 */
package com.dalnetix.bcc.es.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Environment;

import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.ImageDownloader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileImageTask extends AsyncTask<Object, Object, Object> {
	
	protected int userId;
	/**
	 * Root of all profile images; the crop reads from profileDir/<userId>/verybig.
	 */
	protected String profileDir;
	protected String roundedDir;
	protected boolean clearBeforeDownload = false;
	private String[] sizes = {"big", "verybig"};

	{
		profileDir = new StringBuilder()
			.append(Environment.getExternalStorageDirectory().getAbsolutePath())
			.append(File.separator)
			.append("Android/data/com.dalnetix.bcc.es/images")
			.append(File.separator)
			.append("profile")
			.toString();
	}
	
	/**
	 * Constructor.
	 * @param userId
	 * @param clearBeforeDownload
	 */
	public ProfileImageTask(int userId, boolean clearBeforeDownload) {
		super();
		this.userId = userId;
		this.clearBeforeDownload = clearBeforeDownload;
		
		// Built here rather than in the initializer because it needs userId; the initializer has
		// already set profileDir by the time this runs.
		roundedDir = new StringBuilder()
			.append(profileDir)
			.append(File.separator)
			.append(userId)
			.append(File.separator)
			.append("rounded")
			.toString();
	}

	protected void onPreExecute() { }
	
	@Override
	protected Object doInBackground(Object... params) {
		return processImages((String) params[0]);
	}
	
	protected void onProgressUpdate(Object... progress) { }

	private Void processImages(String... jsonObject) {

		try {
			if(clearBeforeDownload) {
				// This deletes the whole profile root, including other users' folders, before
				// anything is downloaded.
				AppUtils.deleteRecursively(new File(profileDir));
			}
			
			// name like user id with .jpg extension. ex: 153478.jpg
			String fileName = new StringBuilder()
				.append(userId)
				.append(".jpg")
				.toString();
			
			JSONArray jUser = new JSONArray(jsonObject[0]);
			JSONObject jImages;
			for(int i=0; i<jUser.length(); i++) {
				
				jImages = jUser.getJSONObject(i);
					
				// Every size is saved under the same file name, so only its size folder tells them
				// apart.
				for(int j=0; j<sizes.length; j++) {
					
					String imageUrl = jImages.getJSONObject(sizes[j]).getString("image");
					
					new ImageDownloader(imageUrl, sizes[j], userId, fileName, profileDir)
						.ensureDownloaded();
				}
				
			}

			// No rounded copy is attempted when the array is empty.
			if(jUser.length() > 0) {
				// create rounded image and save it
				
				File profileRoundedDir = new File(roundedDir);
				if(!profileRoundedDir.exists()) {
					profileRoundedDir.mkdirs();
				}
				
				File storageRoundedFile = new File(roundedDir, fileName);
				// An existing rounded file is kept as it is.
				if(!storageRoundedFile.isFile()) {
					
					String sourceDir = new StringBuilder()
						.append(profileDir)
						.append(File.separator)
						.append(userId)
						.append(File.separator)
						.append(sizes[1]) // verybig
						.toString();
					
					Bitmap mutableBitmap = null;

					Bitmap bitmap = BitmapFactory.decodeFile(sourceDir + File.separator + fileName);
					// An image that wasn't downloaded, or can't be read, gets no rounded copy.
					if (bitmap == null) {
						// Returning here ends the task, skipping the rest of the method.
						return null;
					}
					
					// The side is the shorter edge, for example 300x200 gives 200.
					int w = bitmap.getWidth();
		            int h = bitmap.getHeight();
		            int radius = w;
		            if(w > h) {
		            	radius = h;
		            }
		            
		            // With no shader matrix, the bitmap is drawn from the origin, so the circle
		            // shows the top-left square of the source (for 300x200, its left 200 columns).
		            BitmapShader shader = new BitmapShader(bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		            
		            mutableBitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
		            Paint paint = new Paint();
		            paint.setShader(shader);
		            
		            Canvas c = new Canvas(mutableBitmap);
		            // A circle of diameter radius fills the square, for example a centre of
		            // (100,100) and a radius of 100 for a 200 side; an odd side such as 201 still
		            // uses 100.
		            c.drawCircle(radius/2, radius/2, radius/2, paint);
					
	            	try {
						String storageRoundedPath = storageRoundedFile.getAbsolutePath();

						OutputStream outputStream = new FileOutputStream(storageRoundedPath);
            			
            			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            			
            			// PNG keeps the corners outside the circle transparent.
            			mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            			
                		bufferedOutputStream.flush();
                		// Closing the buffered stream also closes outputStream beneath it.
                		bufferedOutputStream.close();

            			outputStream.close();
            			
					} catch (FileNotFoundException e) {
						// A write failure is only printed, and the task still returns null.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

		            
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
