/*
 * Shows and edits the signed-in user's profile. onCreate builds the form read-only, fills the
 * gender and province choices, shows a blocking wait dialog and sends the user-types and profile
 * requests together. prepareRegister and showData both draw from shownProfile, so whichever of the
 * two answers lands last still leaves the spinners matched. A picked image is kept as Base64 in
 * encodedImage until the user confirms the upload.
 */
package com.dalnetix.bcc.es.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.ProvinceDao;
import com.dalnetix.bcc.es.database.UserTypeDao;
import com.dalnetix.bcc.es.model.Label;
import com.dalnetix.bcc.es.model.UserType;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.tasks.ProfileImageTask;
import com.dalnetix.bcc.es.util.AppUtils;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.request.listener.RequestListener;
import java.io.ByteArrayOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The user's profile: shown from services/user/profile, edited and saved, with the profile
 * image, the password change, the activation mail and logout.
 */
public class UserProfileActivity extends BaseActivity {

	/**
	 * Every endpoint below is this base plus a last path part, e.g. profileUrl ends in
	 * services/user/profile.
	 */
	static final String SERVICES = "https://secure.service.example/" + "services/user/";
	public String profileUrl = SERVICES + "profile";
	public String saveProfileUrl = SERVICES + "setprofile";
	public String saveProfileImageUrl = SERVICES + "setprofileimage";
	public String forgotPasswordUrl = SERVICES + "forgotpassword";
	public String emailActivationUrl = SERVICES + "activation";
	public String userTypesUrl = SERVICES + "usertypes";
	public String logoutUrl = SERVICES + "logout";

	public SpiceManager spiceService = new SpiceManager(UncachedSpiceService.class);
	RequestListener<String> setProfileListener = new SetProfileListenerImpl(this, this);
	RequestListener<String> setProfileImageListener = new SetProfileImageListenerImpl(this, this);
	RequestListener<String> forgotPasswordListener = new UserProfileFetchHandler(this, this);
	RequestListener<String> emailActivationListener = new UserProfileUpdateHandler(this, this);

	/** The picked image, as Base64, waiting for the upload to be confirmed. */
	String encodedImage = "";
	/**
	 * Read by onActivityResult when the returned intent carries no URI.
	 */
	File profileImageFile;
	/**
	 * onActivityResult ignores any result not sent back with this code.
	 */
	int imageRequestCode = 300;
	DatabaseHelper databaseHelper;
	UserTypeDao userTypeDao;
	/**
	 * Position i of the user type spinner stands for userTypes.get(i). prepareRegister fills only
	 * the spinner, so this list must hold the same types for showData and collectProfileParams to
	 * match.
	 */
	List<UserType> userTypes = new ArrayList<UserType>();

	private ProgressDialog messageDialog;
	private ImageView profileImage;
	private EditText firstNameInput;
	private EditText lastNameInput;
	private TextView emailText;
	private Spinner genderSpinner;
	private Spinner provinceSpinner;
	private Spinner userTypeSpinner;
	private View editButton;
	private View saveButton;
	private View cancelButton;
	private List<Label> provinces;
	/**
	 * Starts as an empty object. Showing it before the profile arrives puts in blank names and
	 * leaves the spinners as they are, unless a province or user type has id 0.
	 */
	private JSONObject shownProfile = new JSONObject();
	/**
	 * Codes in the order of the gender spinner's labels: male, female, undefined; spinner index i
	 * sends GENDERS[i].
	 */
	private static final String[] GENDERS = { "M", "F", "U" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only starts the sign-in screen when the user is logged out; the rest of onCreate still
		// runs and sends the profile request.
		requireLogin();
		setContentView(R.layout.activity_user_profile);
		footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
		setupSlidingMenu(savedInstanceState, true, R.string.menu_mi_perfil);
		getSupportActionBar().setTitle(LocalizedStrings.get("section_profile"));

		profileImage = (ImageView) findViewById(R.id.profile_image);
		firstNameInput = (EditText) findViewById(R.id.profile_first_name);
		lastNameInput = (EditText) findViewById(R.id.profile_last_name);
		emailText = (TextView) findViewById(R.id.profile_email);
		genderSpinner = (Spinner) findViewById(R.id.profile_gender);
		provinceSpinner = (Spinner) findViewById(R.id.profile_province);
		userTypeSpinner = (Spinner) findViewById(R.id.profile_user_type);
		editButton = findViewById(R.id.profile_edit);
		saveButton = findViewById(R.id.profile_save);
		cancelButton = findViewById(R.id.profile_cancel);

		genderSpinner.setAdapter(new GenderAdapter(this, this, new CharSequence[] {
				localizer.getText("gral_male"), localizer.getText("gral_female"), localizer.getText("gral_undefined") }));
		// Province i of this list is spinner position i; showData and collectProfileParams both
		// rely on that order.
		provinces = new ProvinceDao(DatabaseHelper.getInstance(this)).getAllProvinces();
		CharSequence[] provinceNames = new CharSequence[provinces.size()];
		for (int i = 0; i < provinces.size(); i++) {
			provinceNames[i] = provinces.get(i).getName();
		}
		provinceSpinner.setAdapter(new ProvinceAdapter(this, this, provinceNames));

		profileImage.setOnClickListener(new ProfileImageClickListener(this));
		saveButton.setOnClickListener(new SaveProfileClickListener(this));
		cancelButton.setOnClickListener(new ReloadProfileClickListener(this));
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditMode(true);
			}
		});
		((Button) findViewById(R.id.profile_change_password)).setOnClickListener(new ChangePassClickListener(this));
		((Button) findViewById(R.id.profile_resend_mail)).setOnClickListener(new ResendMailClickListener(this));
		((Button) findViewById(R.id.profile_logout)).setOnClickListener(new LogoutClickListener(this));
		// The form opens read-only; the edit button is the way into edit mode.
		exitEditMode();

		// Not cancelable. hideProgress, called by showData and by the next showMessageDialog, is
		// what removes it.
		showMessageDialog(localizer.getText("gral_wait"), localizer.getText("gral_loading"));
		// The two requests run at once and may answer in either order.
		spiceService.execute(new OptionalParamsRequest(this, userTypesUrl), new UserTypesListenerImpl(this, this));
		spiceService.execute(new OptionalParamsRequest(this, profileUrl), new ProfileListenerImpl(this, this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		spiceService.start(this);
		registerReceivers();
	}

	@Override
	protected void onStop() {
		spiceService.shouldStop();
		unregisterReceivers();
		super.onStop();
	}

	void showMessageDialog(String title, String message) {
		// Dismisses any dialog still open first, so at most one is held in messageDialog.
		hideProgress();
		messageDialog = ProgressDialog.show(this, title, message, true, false);
	}

	void hideProgress() {
		if (messageDialog != null) {
			messageDialog.dismiss();
			// Cleared so that further calls do nothing until a new dialog is shown.
			messageDialog = null;
		}
	}

	private void setEditMode(boolean editing) {
		firstNameInput.setEnabled(editing);
		lastNameInput.setEnabled(editing);
		genderSpinner.setEnabled(editing);
		provinceSpinner.setEnabled(editing);
		userTypeSpinner.setEnabled(editing);
		// The edit button shows only outside edit mode, and save and cancel only inside it; the
		// email text is never made editable.
		editButton.setVisibility(editing ? View.GONE : View.VISIBLE);
		saveButton.setVisibility(editing ? View.VISIBLE : View.GONE);
		cancelButton.setVisibility(editing ? View.VISIBLE : View.GONE);
	}

	void exitEditMode() {
		setEditMode(false);
	}

	/** Puts back the profile as it was last shown. */
	void resetEditFields() {
		// Leaves the edit mode as it is; only the field values go back.
		showData(shownProfile);
	}

	/** Shows the profile that the server answered. */
	void showData(JSONObject profile) {
		// Stored before anything else so that resetEditFields and prepareRegister redraw this same
		// profile.
		shownProfile = profile;
		hideProgress();
		firstNameInput.setText(profile.optString("first_name"));
		lastNameInput.setText(profile.optString("last_name"));
		emailText.setText(profile.optString("email"));
		for (int i = 0; i < GENDERS.length; i++) {
			// Example: gender "F" selects position 1; a code not in GENDERS leaves the selection
			// where it was.
			if (GENDERS[i].equals(profile.optString("gender"))) {
				genderSpinner.setSelection(i);
			}
		}
		for (int i = 0; i < provinces.size(); i++) {
			// Matched by id; a missing province_id reads as 0, which selects nothing unless a
			// province has id 0.
			if (provinces.get(i).getId() == profile.optInt("province_id")) {
				provinceSpinner.setSelection(i);
			}
		}
		for (int i = 0; i < userTypes.size(); i++) {
			if (userTypes.get(i).getId() == profile.optInt("user_type_id")) {
				userTypeSpinner.setSelection(i);
			}
		}
	}

	/** Fills the user type choice. */
	void prepareRegister(List<UserType> types) {
		CharSequence[] names = new CharSequence[types.size()];
		for (int i = 0; i < types.size(); i++) {
			names[i] = types.get(i).getName();
		}
		userTypeSpinner.setAdapter(new UserTypeAdapter(this, this, names));
		// Redraws the last profile so that its user type is selected now that the spinner has
		// entries.
		showData(shownProfile);
	}

	/** The edited profile as parameters, or null (with a warning) when a name is missing. */
	ArrayList<BasicNameValuePair> collectProfileParams() {
		String firstName = firstNameInput.getText().toString().trim();
		String lastName = lastNameInput.getText().toString().trim();
		// Checked after trimming, so a name of only spaces counts as missing; callers must handle
		// the null result.
		if (firstName.equals("") || lastName.equals("")) {
			new AlertDialog.Builder(this).setTitle(localizer.getText("gral_warning"))
					.setMessage(localizer.getText("alert_profile_name_required"))
					.setPositiveButton(localizer.getText("gral_accept"), null).show();
			return null;
		}
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("first_name", firstName));
		params.add(new BasicNameValuePair("last_name", lastName));
		// With no selection the position is -1, so Math.max sends GENDERS[0], "M".
		params.add(new BasicNameValuePair("gender", GENDERS[Math.max(0, genderSpinner.getSelectedItemPosition())]));
		// With no province chosen, or none in the database, province_id is left out of the
		// request.
		if (provinceSpinner.getSelectedItemPosition() >= 0 && !provinces.isEmpty()) {
			params.add(new BasicNameValuePair("province_id",
					String.valueOf(provinces.get(provinceSpinner.getSelectedItemPosition()).getId())));
		}
		if (userTypeSpinner.getSelectedItemPosition() >= 0 && !userTypes.isEmpty()) {
			params.add(new BasicNameValuePair("user_type_id",
					String.valueOf(userTypes.get(userTypeSpinner.getSelectedItemPosition()).getId())));
		}
		return params;
	}

	void submitLogout() {
		showMessageDialog(localizer.getText("gral_wait"), localizer.getText("gral_loading"));
		spiceService.execute(new OptionalParamsRequest(this, logoutUrl), new LogoutListenerImpl(this, this));
	}

	void onLoggedOut() {
		// Tagged before the broadcast, while this screen is still running.
		LocalyticsTracker.tagEvent(this, localyticsSession, "logout");
		sendCloseAllBroadcast();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick (not RESULT_OK) keeps the previous encodedImage and picture.
		if (requestCode != imageRequestCode || resultCode != RESULT_OK) {
			return;
		}
		try {
			byte[] bytes;
			// A null intent, or one without a URI, falls back to profileImageFile.
			Uri picked = data == null ? null : data.getData();
			if (picked != null) {
				InputStream in = getContentResolver().openInputStream(picked);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// Copies in 8192-byte chunks until read returns -1; a 20000-byte image takes reads
				// of 8192, 8192 and 3616.
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				in.close();
				bytes = out.toByteArray();
			} else {
				bytes = AppUtils.readFileBytes(profileImageFile);
			}
			// NO_WRAP gives one unbroken line of Base64, with no line breaks inside.
			encodedImage = Base64.encodeToString(bytes, Base64.NO_WRAP);
			// The picture is shown before the upload is confirmed; cancelling the dialog leaves
			// both this preview and encodedImage in place.
			profileImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
			new AlertDialog.Builder(this).setTitle(localizer.getText("gral_warning"))
					.setMessage(localizer.getText("alert_profile_image_upload"))
					.setPositiveButton(localizer.getText("gral_accept"), new ImageChoiceDialogListener(this))
					.setNegativeButton(localizer.getText("gral_cancel"), null).show();
		} catch (IOException e) {
			// A read failure is only logged: there is no preview and no dialog, and encodedImage
			// keeps its earlier value.
			e.printStackTrace();
		}
	}

	/** Downloads the profile's images and shows the rounded one. */
	final class MediaUploadTask extends ProfileImageTask {

		/**
		 * userId names the file read after the download; clearBeforeDownload goes to
		 * ProfileImageTask unchanged.
		 */
		MediaUploadTask(int userId, boolean clearBeforeDownload) {
			super(userId, clearBeforeDownload);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The parent's post-download step runs first, then the rounded copy is read from
			// roundedDir.
			super.onPostExecute(result);
			// Example: user 42 gives roundedDir/42.jpg; when that file is absent the current
			// picture stays.
			File imageFile = new File(roundedDir + File.separator + userId + ".jpg");
			if (imageFile.isFile()) {
				profileImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
			}
		}
	}
}
