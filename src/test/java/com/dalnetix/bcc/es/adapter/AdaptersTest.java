/*
 * Checks that list adapters bind each row's image from its own item, including when getView is
 * given a recycled row. Graphics run in native mode so pixel colours can be read back. photo()
 * writes a 400 px PNG, stored() records a path as an Area in the image table, and shown() returns
 * the bitmap in a row's selection_img, or null if it has none. AttachmentAdapter, PhotoFileAdapter
 * and CommunityAdapter are covered.
 */
package com.dalnetix.bcc.es.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.ImageDao;
import com.dalnetix.bcc.es.model.Area;
import com.dalnetix.bcc.es.model.Record;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdaptersTest {

	private Application app;
	private FrameLayout list;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		list = new FrameLayout(app);
	}

	/** A 400 px square photo, red in its top-left quarter and blue elsewhere, saved at this path. */
	private static File photo(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		canvas.drawRect(0, 0, 200, 200, red);
		// The parent folders are created first, since the given paths may sit in folders that
		// don't exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * Stores an Area with a random guid and the given path through ImageDao. The path need not
	 * point at an existing file, which lets the test add gone.png.
	 */
	private Area stored(String path) {
		Area area = new Area();
		area.setGuid(UUID.randomUUID().toString());
		area.setPath(path);
		new ImageDao(DatabaseHelper.getInstance(app)).insert(area);
		return area;
	}

	/**
	 * The cast expects a BitmapDrawable; an empty ImageView gives null instead of throwing.
	 */
	private static Bitmap shown(View row) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) row.findViewById(R.id.selection_img)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	@Test
	public void eachPhotoRowShowsItsOwnPhotoWhenRowsAreRecycled() throws Exception {
		AttachmentAdapter attachments = new AttachmentAdapter(app);
		attachments.add(stored(photo(new File(app.getCacheDir(), "large.png")).getPath()));
		attachments.add(stored(new File(app.getCacheDir(), "gone.png").getPath()));
		// In the source photo, pixel (150,150) is red. Reading blue there shows the row's bitmap
		// is not the photo's top-left corner drawn unscaled.
		View row = attachments.getView(0, null, list);
		// The whole photo is scaled into the circle: its middle is the photo's middle, not its corner.
		assertEquals(Color.BLUE, shown(row).getPixel(150, 150));
		// A photo that isn't there leaves its circle empty, in a recycled row or a new one.
		assertEquals(null, shown(attachments.getView(1, row, list)));
		// Row 0 showed large.png, so reusing it for the missing gone.png must clear that bitmap. A
		// fresh row for the same item must be empty too.
		assertEquals(null, shown(attachments.getView(1, null, list)));

		PhotoFileAdapter files = new PhotoFileAdapter(app);
		// large.png is reused from the first part of the test; other.png is written now.
		files.add(new File(app.getCacheDir(), "large.png"));
		files.add(photo(new File(app.getCacheDir(), "other.png")));
		row = files.getView(0, null, list);
		row = files.getView(1, row, list);
		// The image's tag is the file name of the item the row was last bound to, so reusing row
		// 0's view for item 1 must give other.png.
		assertEquals("other.png", row.findViewById(R.id.selection_img).getTag());
	}

	@Test
	public void aRecycledPostRowShowsNoImageOfThePostBeforeIt() throws Exception {
		// Community images are looked for in this external-storage cache folder, by post id and
		// size name.
		File community = new File(Environment.getExternalStorageDirectory(), "Android/data/com.dalnetix.bcc.es/images/cache/community");
		// The first post's images are on the device already; the second's can't be had.
		photo(new File(community, "9101/big/9101.jpg"));
		photo(new File(community, "9101/mobile_detail/9101.jpg"));
		// A random file name in the URL means no cached copy of it exists, so post 9102 has no
		// image on the device.
		String missing = "{\"image\":\"https://secure.service.example/fotos/" + UUID.randomUUID() + ".jpg\"}";
		CommunityAdapter posts = new CommunityAdapter(app);
		for (int id : new int[] { 9101, 9102 }) {
			Record post = new Record();
			post.id = id;
			post.title = "Post " + id;
			post.description = "Una salida";
			post.imageUrl = "{\"big\":" + missing + ",\"mobile_detail\":" + missing + "}";
			posts.add(post);
		}
		// Row 0 is bound to post 9101, whose images are on disk, and the same view is then reused
		// for post 9102.
		View row = posts.getView(0, null, list);
		row = posts.getView(1, row, list);
		// Waits a fixed 1.5 seconds, so any late image for 9101 would have reached the reused row
		// before the check.
		long end = System.currentTimeMillis() + 1500;
		SpiceHost.until(() -> System.currentTimeMillis() > end);
		assertEquals(null, ((ImageView) row.findViewById(R.id.img_top)).getDrawable());
	}
}
