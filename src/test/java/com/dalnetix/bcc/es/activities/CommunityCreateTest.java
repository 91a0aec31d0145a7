/*
 * Drives the post-creation screen under Robolectric. Each test binds the request service through
 * SpiceHost, builds the screen, feeds it input and waits on the main looper for what follows. The
 * shared post helper does all the setup for the first two tests: it signs a user in, waits for the
 * categories and answers the camera request with a photo file. It then fills the form, submits it
 * and keeps the thumbnail the screen wrote. The public and private tests differ only in one toggle
 * and in which screen opens next. The gallery and unreadable-answer tests build the screen
 * themselves and reach into its fields directly.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommunityCreateTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/** The scaled photo that the last post sent. */
	private byte[] sentPhoto;

	/** Fills the form with a camera photo and the title, toggles to private if asked, sends it and returns what opens next. */
	private Intent post(String title, boolean toPrivate) throws Exception {
		// Binding comes first because it resets the database and tracker for this test. Only after
		// that is the user registered with the backend and saved on the device, so the post goes
		// out as that user.
		SpiceHost.bind();
		SpiceHost.signedInUser("Olga");
		CommunityCreateActivity create = Robolectric.buildActivity(CommunityCreateActivity.class).setup().get();
		Spinner categories = create.findViewById(R.id.categories);
		// The categories arrive by request, so the adapter is null or empty until the looper has
		// run. The wait ends only when it lists exactly three.
		SpiceHost.until(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);

		// The camera app saves its photo where the screen asked it to.
		create.findViewById(R.id.camera).performClick();
		// This intent is taken only so it can be answered. The result below carries null data, so
		// the screen must find the photo in its own cameraPhotoFile.
		Intent camera = shadowOf(create).getNextStartedActivity();
		// FileOutputStream throws if the parent directory is missing, and nothing has created it
		// on this device yet.
		create.cameraPhotoFile.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(create.cameraPhotoFile)) {
			// A 40 by 30 JPEG is just a decodable image. Its bytes are never compared, since the
			// later checks use the scaled thumbFile and not this file.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);

		((EditText) create.findViewById(R.id.txt_title)).setText(title);
		((EditText) create.findViewById(R.id.txt_description)).setText("Una vuelta tranquila junto al río");
		// The button toggles, so one click turns the default public post, which the first test
		// keeps, into a private one.
		if (toPrivate) {
			create.findViewById(R.id.visibility_button).performClick();
		}
		create.findViewById(R.id.submit_bt).performClick();
		// The thumbnail must already exist when the click returns, or readAllBytes throws and the
		// test fails.
		sentPhoto = java.nio.file.Files.readAllBytes(create.thumbFile.toPath());
		final Intent[] next = new Intent[1];
		// Any started screen ends the wait, not one class. Public and private posts lead to
		// different screens, and each caller asserts which one it got.
		SpiceHost.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void aPublicPostWithACameraPhotoIsCreatedAndOfferedForSharing() throws Exception {
		Intent next = post("Atardecer", false);
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("post", next.getStringExtra("entityToShare"));
	}

	@Test
	public void aPrivatePostIsStoredAndListedForItsAuthor() throws Exception {
		Intent next = post("Solo para mí", true);
		assertEquals(CommunityListActivity.class.getName(), next.getComponent().getClassName());
		// The list is built from the very intent the post started, so whatever extras it carries
		// reach the list as they would on a device.
		CommunityListActivity community = Robolectric.buildActivity(CommunityListActivity.class, next).setup().get();
		android.widget.ListView list = community.findViewById(R.id.community_list);
		final com.dalnetix.bcc.es.model.Record[] mine = new com.dalnetix.bcc.es.model.Record[1];
		SpiceHost.until(() -> {
			// The adapter can still be null while the first request runs. The loop condition
			// checks for that before counting.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if ("Solo para mí".equals(((com.dalnetix.bcc.es.model.Record) list.getAdapter().getItem(i)).title)) {
					mine[0] = (com.dalnetix.bcc.es.model.Record) list.getAdapter().getItem(i);
					// Scrolled to, as a person does, so that its row is drawn.
					list.setSelection(i);
					return true;
				}
			}
			return false;
		});
		// The list and the detail show the photo that was sent.
		for (String size : new String[] {"big", "mobile_detail"}) {
			java.io.File shown = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
					"Android/data/com.dalnetix.bcc.es/images/cache/community/" + mine[0].id + "/" + size + "/" + mine[0].id + ".jpg");
			// Each cached size must end up byte for byte equal to the thumbnail that was uploaded,
			// under the record's own id.
			SpiceHost.untilSaved(shown, sentPhoto);
		}
	}

	@Test
	public void aGalleryPhotoIsCopiedForThePostAndStaysInTheGallery() throws Exception {
		SpiceHost.bind();
		CommunityCreateActivity create = Robolectric.buildActivity(CommunityCreateActivity.class).setup().get();
		// The provider is registered under the authority that the picked URI names, so the
		// screen's lookup of image 1 resolves to RideRecordingTest.Gallery.
		Robolectric.setupContentProvider(RideRecordingTest.Gallery.class, "media.gallery");
		Intent picked = new Intent().setData(android.net.Uri.parse("content://media.gallery/images/1"));
		// A pick whose file the gallery doesn't name leaves the post without a photo.
		RideRecordingTest.Gallery.path = null;
		create.findViewById(R.id.choose_pic).performClick();
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, picked);
		// With no path to copy from, imageFile is never created.
		assertEquals(false, create.imageFile.isFile());

		java.io.File own = new java.io.File(app.getCacheDir(), "mine.jpg");
		java.nio.file.Files.write(own.toPath(), new byte[] { 4, 5, 6, 7 });
		RideRecordingTest.Gallery.path = own.getPath();
		// The same photo is picked twice. imageFile stays at 4 bytes, so the second copy replaces
		// the first instead of adding to it. The gallery file also keeps its 4 bytes, so it was
		// copied, not moved.
		for (int pick = 0; pick < 2; pick++) {
			create.findViewById(R.id.choose_pic).performClick();
			shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, picked);
			assertEquals(4, create.imageFile.length());
			assertEquals(4, own.length());
		}
	}

	@Test
	public void anAnswerThatCantBeReadEndsTheWaitAndSaysSo() {
		SpiceHost.bind();
		CommunityCreateActivity create = Robolectric.buildActivity(CommunityCreateActivity.class).setup().get();
		// The handler is called here with no request made, so the test itself must create and show
		// the dialog that the handler has to close.
		create.progressDialog = new android.app.AlertDialog.Builder(create).create();
		create.progressDialog.show();
		// The result is an empty array instead of a post. The handler must still close the dialog
		// and show a toast starting with "Error".
		new CommunityCreateResponseHandler(create, create).onResponse("{\"error\":false,\"result\":[]}");
		assertEquals(false, create.progressDialog.isShowing());
		assertEquals(true, org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Error"));
	}
}
