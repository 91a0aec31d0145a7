/*
 * Downloads the "big" and "big2" images of each route image set into the route cache, then makes a
 * circular PNG crop of the big image under routesDir/<routeId>/rounded. The JSON text is the first
 * execute parameter, an array of objects keyed by size. Every set uses the same routeId, so
 * several sets share one route folder and rounded folder. A set whose crop already exists, or
 * whose big image cannot be decoded, is skipped, and the loop goes on to the next set.
 */
package com.dalnetix.bcc.es.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Environment;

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

public final class RouteImageTask extends AsyncTask<Object, Object, Object> {
	
	private int routeId;
	String routesDir;
	private String routeName;
	private Context context;

	/**
	 * Order matters: index 0 is the crop's source and the last entry names the rounded file.
	 */
	private String[] sizes = {"big", "big2"};
	
	{
		routesDir = new StringBuilder()
			.append(Environment.getExternalStorageDirectory().getAbsolutePath())
			.append(File.separator)
			.append("Android/data/com.dalnetix.bcc.es/images")
			.append(File.separator)
			.append("cache/routes")
			.toString();
	}
	
	/**
	 * Constructor.
	 * @param context
	 * @param routeName
	 * @param routeId
	 */
	public RouteImageTask(Context context, String routeName, int routeId) {
		super();
		this.context = context;
		this.routeName = routeName;
		this.routeId = routeId;
	}
	
	protected final void onPreExecute() { }
	
	@Override
	protected final Object doInBackground(Object... params) {
		return createRoundedImages((String) params[0]);
	
	}
	
	protected final void onProgressUpdate(Object... progress) { }

	private Void createRoundedImages(String... jsonObject) {

		try {
			// file name is the last segment of the image URL; the big one's is kept for the crop
			String fileName = new String();
			String bigFileName = new String();
			
			// A malformed array, or a set missing a size or image, throws a JSONException and
			// stops every later set.
			JSONArray jCities = new JSONArray(jsonObject[0]);
			JSONObject jCity;
			for(int i=0; i<jCities.length(); i++) {
				// fileName ends up as the name from the last size, "big2", which names the rounded
				// image; the crop reads the "big" folder under the big image's own name.
				fileName = new String();
				
				jCity = jCities.getJSONObject(i);
					
				for(int j=0; j<sizes.length; j++) {
					
					String imageUrl = jCity.getJSONObject(sizes[j]).getString("image");
					
					String[] imageUrlChunks = imageUrl.split("/");
					// For example ".../routes/r12.jpg" gives "r12.jpg".
					fileName = imageUrlChunks[imageUrlChunks.length-1];
					if (j == 0) {
						bigFileName = fileName;
					}
					
					// The crop below reads the big image from
					// routesDir/<routeId>/big/<bigFileName>.
					new ImageDownloader(imageUrl, sizes[j], routeId, fileName, routesDir)
						.ensureDownloaded();
				}

				// create rounded image and save it
				String roundedDir = new StringBuilder()
					.append(routesDir)
					.append(File.separator)
					.append(routeId)
					.append(File.separator)
					.append("rounded")
					.toString();
				
				File storageRoundedDir = new File(roundedDir);
				// If the folder cannot be made, opening the output file throws a
				// FileNotFoundException, which is caught below.
				if(!storageRoundedDir.exists()) {
					storageRoundedDir.mkdirs();
				}
				
				File storageRoundedFile = new File(roundedDir, fileName);
				// An existing crop is kept, so a new image for the same file name is not
				// re-rounded.
				if(!storageRoundedFile.isFile()) {
					
					String sourceDir = new StringBuilder()
						.append(routesDir)
						.append(File.separator)
						.append(routeId)
						.append(File.separator)
						.append(sizes[0]) // big
						.toString();
					
					Bitmap mutableBitmap = null;

					Bitmap bitmap = BitmapFactory.decodeFile(sourceDir + File.separator + bigFileName);
					// An image that wasn't downloaded, or can't be read, gets no rounded copy.
					if (bitmap == null) {
						// Unlike ProfileImageTask, this moves on to the next set instead of ending
						// the task.
						continue;
					}

					// The side is the shorter edge, for example 400x250 gives 250.
					int w = bitmap.getWidth();
		            int h = bitmap.getHeight();
		            int radius = w;
		            if(w > h) {
		            	radius = h;
		            }
		            
		            // With no shader matrix, the circle shows the source's top-left square.
		            BitmapShader shader = new BitmapShader(bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		            
		            mutableBitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
		            Paint paint = new Paint();
		            paint.setShader(shader);
		            
		            Canvas c = new Canvas(mutableBitmap);
		            // The circle's diameter equals the side; with integer division, a side of 250
		            // gives a centre of (125,125) and a radius of 125.
		            c.drawCircle(radius/2, radius/2, radius/2, paint);
					
	            	try {
						String storageRoundedPath = storageRoundedFile.getAbsolutePath();

						OutputStream outputStream = new FileOutputStream(storageRoundedPath);
            			
            			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            			
            			// PNG keeps the area outside the circle transparent.
            			mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            			
                		bufferedOutputStream.flush();
                		bufferedOutputStream.close();

            			outputStream.close();
					} catch (FileNotFoundException e) {
						// A write failure is only printed, and later sets are still processed.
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
