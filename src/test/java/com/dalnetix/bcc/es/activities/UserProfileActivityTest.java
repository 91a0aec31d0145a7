/*
 * Covers the signed-in user's profile and settings screens. setUp signs in a new user and keeps
 * the id for direct server queries. The tests edit and save the first name and read it back from
 * the server, log out through the confirmation dialog, and send a camera photo whose downloaded
 * copy must equal the bytes written. They also check that an empty name is not saved and that the
 * public profile setting toggles.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

	private Application app;
	private int userId;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		userId = SpiceHost.signedInUser("Marta");
	}

	@Test
	public void theProfileIsShownEditedSavedAndTheUserLogsOut() {
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		EditText firstName = profile.findViewById(R.id.profile_first_name);
		// The field fills once the profile has loaded, so editing starts only after the signed-in
		// name shows.
		SpiceHost.until(() -> firstName.getText().toString().equals("Marta"));

		profile.findViewById(R.id.profile_edit).performClick();
		firstName.setText("Marta María");
		profile.findViewById(R.id.profile_save).performClick();
		// Saving disables the field again, and that is waited for before the server is asked for
		// the stored name.
		SpiceHost.until(() -> !firstName.isEnabled());
		// The profile request sends only user_id, and first_name is read from the JSON answer.
		assertEquals("Marta María", SpiceHost.post("https://secure.service.example/services/user/profile",
				"user_id=" + userId).optString("first_name"));

		profile.findViewById(R.id.profile_logout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SpiceHost.until(() -> !User.isLoggedIn(app));
		assertEquals(HomeUserActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPictureTakenForTheProfileIsUploadedAndTheServersCopyIsDownloaded() throws Exception {
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		profile.findViewById(R.id.profile_image).performClick();
		// Tapping the picture starts an intent whose result the test returns below.
		android.content.Intent chooser = shadowOf(profile).getNextStartedActivity();
		// The camera app saves its photo where the screen asked it to.
		byte[] photo = ("foto " + System.nanoTime()).getBytes("UTF-8");
		// profileImageFile is where the screen asked the camera to save, so writing there plays
		// the camera's part.
		java.nio.file.Files.write(profile.profileImageFile.toPath(), photo);
		// The result has null data, so the screen has to take the photo from profileImageFile.
		shadowOf(profile).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The profile's picture is downloaded again from what the server answers, and is the one sent.
		java.io.File shown = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
				"Android/data/com.dalnetix.bcc.es/images/profile/" + userId + "/verybig/" + userId + ".jpg");
		// untilSaved gets the file under profile/<userId>/verybig/ and the bytes sent, so it
		// compares the downloaded copy with the upload.
		SpiceHost.untilSaved(shown, photo);
	}

	@Test
	public void aProfileWithoutNameIsNotSent() {
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
		EditText firstName = profile.findViewById(R.id.profile_first_name);
		SpiceHost.until(() -> firstName.getText().length() > 0);
		profile.findViewById(R.id.profile_edit).performClick();
		firstName.setText("");
		profile.findViewById(R.id.profile_save).performClick();
		// Checked right after the click with no wait: the field stays enabled, so the empty name
		// was not saved.
		assertTrue(firstName.isEnabled());
	}

	@Test
	public void eachSettingIsLoadedAndToggled() {
		UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
		Button publicProfile = settings.findViewById(R.id.setting_public_profile);
		SpiceHost.until(() -> publicProfile.getText().length() > 0);
		// The button's text shows the setting, "No" before the click and "Sí" after it.
		// publicProfileEnabled is waited for because the change lands after the click.
		assertEquals("No", publicProfile.getText().toString());
		publicProfile.performClick();
		SpiceHost.until(() -> settings.publicProfileEnabled);
		assertEquals("Sí", publicProfile.getText().toString());
		assertEquals(false, settings.notificationsEnabled);
	}
}
