/*
 * Downloads the "small" image of each user route into one shared folder and writes a circular PNG
 * copy, named like the downloaded file, into its rounded subfolder. The JSON text is the first
 * execute parameter, an array of objects keyed by size. Files are keyed only by the last segment
 * of the image URL, with no per-route folder, so routes whose URLs end in the same name share both
 * the download and the rounded copy. The fileName field carries the name from the download loop to
 * the crop step. onPostExecute forwards to handleResult, which subclasses may override.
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

public class UserRouteImageTask extends AsyncTask<Object, Object, Object> {

	/**
	 * Written for each downloaded image, so it holds the last one when the crop reads it.
	 */
	protected String fileName;
	protected String userRoutesDir;
	private Context context;

	/**
	 * One size means the inner loop runs once per route.
	 */
	private String[] sizes = {"small"};
	
	{
		userRoutesDir = new StringBuilder()
			.append(Environment.getExternalStorageDirectory().getAbsolutePath())
			.append(File.separator)
			.append("Android/data/com.dalnetix.bcc.es/images")
			.append(File.separator)
			.append("cache/routes/users")
			.toString();
	}
	
	/**
	 * Constructor.
	 * @param context
	 */
	public UserRouteImageTask(Context context) {
		super();
		this.context = context;
	}
	
	protected void onPreExecute() { }
	
	@Override
	protected Object doInBackground(Object... params) {
		return createRoundedImages((String) params[0]);
	
	}
	
	protected void onProgressUpdate(Object... progress) { }
	
	protected void onPostExecute(Object result) {
		handleResult((Void) result);
	}

	private Void createRoundedImages(String... jsonObject) {

		try {
			JSONArray jRoutes = new JSONArray(jsonObject[0]);
			JSONObject jRoute;
			for(int i=0; i<jRoutes.length(); i++) {
				
				jRoute = jRoutes.getJSONObject(i);
					
				for(int j=0; j<sizes.length; j++) {
					String imageUrl = jRoute.getJSONObject(sizes[j]).getString("image");
					
					String[] imageUrlChunks = imageUrl.split("/");
					fileName = imageUrlChunks[imageUrlChunks.length-1];
					
					// The crop reads this file at userRoutesDir/<fileName>.
					new ImageDownloader(imageUrl, fileName, userRoutesDir)
						.ensureDownloaded();
				}

				// create rounded image and save it
				String roundedDir = new StringBuilder()
					.append(userRoutesDir)
					.append(File.separator)
					.append("rounded")
					.toString();
				
				// If mkdirs fails, opening the output file throws a FileNotFoundException, which
				// is caught below.
				File storageRoundedDir = new File(roundedDir);
				if(!storageRoundedDir.exists()) {
					storageRoundedDir.mkdirs();
				}
				
				File storageRoundedFile = new File(roundedDir, fileName);
				// An existing rounded copy is kept, so a shared file name is rounded only once.
				if(!storageRoundedFile.isFile()) {
					String sourceDir = userRoutesDir;
					
					Bitmap mutableBitmap = null;

					Bitmap bitmap = BitmapFactory.decodeFile(sourceDir + File.separator + fileName);
					// An image that wasn't downloaded, or can't be read, gets no rounded copy.
					if (bitmap == null) {
						// The next route is still processed.
						continue;
					}

					int w = bitmap.getWidth();
		            int h = bitmap.getHeight();
		            // The side is the shorter edge, for example 120x90 gives 90.
		            int radius = w;
		            if(w > h) {
		            	radius = h;
		            }
		            
		            // With no shader matrix, the circle shows the top-left square of the source.
		            BitmapShader shader = new BitmapShader(bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		            
		            mutableBitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
		            Paint paint = new Paint();
		            paint.setShader(shader);
		            
		            Canvas c = new Canvas(mutableBitmap);
		            // A side of 90 gives a centre of (45,45) and a radius of 45.
		            c.drawCircle(radius/2, radius/2, radius/2, paint);
					
	            	try {
						String storageRoundedPath = storageRoundedFile.getAbsolutePath();

						OutputStream outputStream = new FileOutputStream(storageRoundedPath);
            			
            			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            			
            			// PNG keeps the corners outside the circle transparent.
            			mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
            			
                		bufferedOutputStream.flush();
                		bufferedOutputStream.close();

            			outputStream.close();
					} catch (FileNotFoundException e) {
						// A write failure is only printed, and the loop goes on.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

		            
				}
			}
		} catch (JSONException e) {
			// A JSON error ends the loop, and files already written remain.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passes the null result to AsyncTask's default onPostExecute.
	 */
	protected void handleResult(Void result) {
		super.onPostExecute(result);
	}
	
}
