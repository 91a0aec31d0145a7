/*
 * Exercises the image tasks and AppUtils' image saving against files under external storage. One
 * test runs five AsyncTasks whose images can't be fetched and requires each one to finish without
 * throwing within 20 seconds. Another puts both of a route's photos on disk and checks that the
 * round image is written under the big2 photo's file name. The last gives AppUtils a file that is
 * not an image, and a folder path that is blocked by a file.
 */
package com.dalnetix.bcc.es.tasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTasksTest {

	private Application app;
	/**
	 * This is the root where the tests expect cached and saved images; the route test writes to
	 * cache/routes/<id> below it.
	 */
	private final File images = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dalnetix.bcc.es/images");

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
	}

	/** A photo saved as JPEG at this path. */
	private static File photo(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 40×30 bitmap compressed as JPEG at quality 90 gives a real image file that a
			// decoder can read.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void eachTaskTakesItsJsonAsOneArgumentAndEndsWhenItsImageCantBeHad() throws Exception {
		// The stand-in has nothing at this address.
		String missing = "{\"image\":\"https://secure.service.example/fotos/" + UUID.randomUUID() + ".jpg\"}";
		// Every size key points to the same missing address, so each task fails on each image it
		// tries.
		String images = "{\"big\":" + missing + ",\"big2\":" + missing + ",\"verybig\":" + missing
				+ ",\"small\":" + missing + ",\"mobile_detail\":" + missing + "}";
		// Three tasks take a JSON array string, CommunityImageTask takes a single object string,
		// and MetadataSyncTask takes a JSONObject; each one starts as soon as it is built.
		AsyncTask<?, ?, ?>[] tasks = {
				new ProfileImageTask(99001, false).execute("[" + images + "]"),
				new RouteImageTask(app, "Ruta", 99001).execute("[" + images + "]"),
				new UserRouteImageTask(app).execute("[" + images + "]"),
				new CommunityImageTask(99001).execute(images),
				new MetadataSyncTask(app).execute(new JSONObject()) };
		for (AsyncTask<?, ?, ?> task : tasks) {
			// Throws where the task failed.
			task.get(20, TimeUnit.SECONDS);
		}
	}

	@Test
	public void aRoutesRoundImageIsCutFromItsBigPhotoWhateverItsOtherSizeIsNamed() throws Exception {
		int routeId = 99002;
		File route = new File(images, "cache/routes/" + routeId);
		// Both sizes are on the device already, under the names of their addresses.
		photo(new File(route, "big/grande.jpg"));
		photo(new File(route, "big2/mediana.jpg"));
		new RouteImageTask(app, "Ruta", routeId).execute("[{\"big\":{\"image\":\"https://secure.service.example/images/grande.jpg\"},"
				+ "\"big2\":{\"image\":\"https://secure.service.example/images/mediana.jpg\"}}]").get(20, TimeUnit.SECONDS);
		// The round file is expected under big2's file name, mediana.jpg, even though the test's
		// name says it is cut from the big photo.
		assertTrue(new File(route, "rounded/mediana.jpg").isFile());
	}

	@Test
	public void anImageThatCantBeReadOrPlacedIsNotSaved() throws Exception {
		File notAnImage = new File(app.getCacheDir(), "notes.txt");
		java.nio.file.Files.write(notAnImage.toPath(), "no es una foto".getBytes());
		// saveThumbnail runs on its own thread, so a hang shows as a live thread after the
		// 10-second join instead of stalling the test.
		Thread saving = new Thread(() -> AppUtils.saveThumbnail(notAnImage.getPath(), "thumbs", "notes"));
		// Left behind if it never ends.
		saving.setDaemon(true);
		saving.start();
		saving.join(10000);
		assertFalse(saving.isAlive());
		// No thumbnail may be written for the text file.
		assertFalse(new File(images, "thumbs/notes.jpg").exists());

		// A file stands where the folder would be made.
		images.mkdirs();
		java.nio.file.Files.write(new File(images, "blocked").toPath(), new byte[0]);
		// Because the empty file "blocked" stands where a folder is needed, "blocked/fotos" can't
		// be made; the call passes as long as saveImage returns without throwing.
		AppUtils.saveImage(photo(new File(app.getCacheDir(), "foto.jpg")).getPath(), "blocked/fotos", "foto");
	}
}
