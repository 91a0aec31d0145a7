/*
 * Screen for creating a community post. It loads post categories from the local database, or
 * requests them from the server when none are stored, and lets the user take or pick a photo. It
 * then uploads a scaled, Base64-encoded copy of the photo with the title, description, visibility
 * and chosen category. onActivityResult places the chosen photo in imageFile, and uploadPost later
 * reads it to build thumbFile, so a photo must be chosen before uploading. Both network requests
 * go through spiceManager, which onStart starts and onStop stops, and their replies go to the two
 * listeners built in the constructor.
 */
package com.dalnetix.bcc.es.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.PostCategoryDao;
import com.dalnetix.bcc.es.model.Category;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.FontHelper;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CommunityCreateActivity extends BaseActivity {
    public boolean isBusy = false;
    /**
     * Starts as public; uploadPost sends "public" while this is true and "private" otherwise.
     */
    public boolean isPublic = true;

    /**
     * uploadPost sends the post to this endpoint; categoriesUrl is requested from onCreate only
     * when the local table holds no categories.
     */
    public String postUrl = ("https://secure.service.example/" + "services/post/setpost");
    public String categoriesUrl = ("https://secure.service.example/" + "services/post/categories");

    public String shareTextFb = new String();
    String pendingTitle;
    String shareTextTw;
    int shareId;
    String shareSubtitle;
    String shareUrl;
    String shareTextGp;
    String shareTitle;
    /**
     * Where the camera is expected to have saved its picture; onActivityResult falls back to this
     * file whenever no gallery path is found.
     */
    File cameraPhotoFile;
    int maxLength = 10;

    /**
     * Receives the upload reply; it is created in the constructor and handed to spiceManager by
     * uploadPost.
     */
    ProgressHidingListener uploadListener;
    private ToastErrorListener categoriesListener;

    /**
     * Working copy of the chosen photo under the "temp" directory, replaced on each successful
     * pick; thumbFile is the scaled copy built from it, and that copy is what gets uploaded.
     */
    File imageFile;
    File thumbFile;
    private TextView titleLabel;
    private TextView titleHeader;
    private TextView descriptionLabel;
    private TextView categoryLabel;
    private TextView shareLabel;
    private ImageView cameraImage;

    private ImageView pickImage;
    EditText titleInput;
    EditText descriptionInput;
    Spinner categorySpinner;
    Button visibilityButton;
    private Button submitButton;
    /**
     * Runs the category and upload requests, which only proceed between start in onStart and
     * shouldStop in onStop.
     */
    public SpiceManager spiceManager = new SpiceManager(
            UncachedSpiceService.class);
    //request codes
    int cameraRequestCode = 100;

    /**
     * Both request codes are matched in onActivityResult, and results with any other code are
     * ignored there.
     */
    int galleryRequestCode = 200;
    private final String postType = "post";
    DatabaseHelper database;
    PostCategoryDao categoryDao;
    /**
     * Starts empty and is replaced in onCreate by the rows read from the database.
     */
    List<Category> categories = new ArrayList<Category>();
    /**
     * Set by uploadPost while the upload runs; the user cannot dismiss it, and this field is the
     * only handle to it.
     */
    AlertDialog progressDialog;

    /**
     * The listeners are built here, before onCreate, so they already exist when onCreate or
     * uploadPost hand them to spiceManager.
     */
    public CommunityCreateActivity() {
        this.categoriesListener = new TagsLoadHandler(this, this);
        this.uploadListener = new CommunityCreateResponseHandler(this, this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_create);
        requireLogin();
        initNewRelic();
        footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
        setupSlidingMenu(savedInstanceState, true, R.string.menu_blog);
        getSupportActionBar()
                .setTitle(LocalizedStrings.get("community_addPhoto_titleController"));
        //get categories from db
        //setup categories spinner
        database = DatabaseHelper.getInstance(CommunityCreateActivity.this);
        categoryDao = new PostCategoryDao(database);
        // An empty result here triggers the server request below instead of filling the spinner.
        categories = categoryDao.getAllCategories();

        // Fonts
        titleLabel = (TextView) findViewById(R.id.community_create_title);
        titleHeader = (TextView) findViewById(R.id.title_label);
        descriptionLabel = (TextView) findViewById(R.id.description_label);
        categoryLabel = (TextView) findViewById(R.id.category_label);
        shareLabel = (TextView) findViewById(R.id.share_label);
        FontHelper.applyTypeface(this, titleLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, titleHeader, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, descriptionLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, categoryLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, shareLabel, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        titleLabel.setText(LocalizedStrings.get("community_addPhoto_lblEligeFoto"));
        titleHeader.setText(LocalizedStrings.get("community_addPhoto_lblTitulo"));
        descriptionLabel.setText(LocalizedStrings.get("community_addPhoto_lblDescripcion"));
        categoryLabel.setText(LocalizedStrings.get("community_addPhoto_lblCategoria"));
        shareLabel.setText(LocalizedStrings.get("community_addPhoto_lblQuieresCompartir"));
        //Initialize views
        visibilityButton = (Button) findViewById(R.id.visibility_button);
        categorySpinner = (Spinner) findViewById(R.id.categories);
        cameraImage = (ImageView) findViewById(R.id.camera);
        pickImage = (ImageView) findViewById(R.id.choose_pic);
        titleInput = (EditText) findViewById(R.id.txt_title);
        descriptionInput = (EditText) findViewById(R.id.txt_description);
        submitButton = (Button) findViewById(R.id.submit_bt);
//populate views
        FontHelper.applyTypeface(CommunityCreateActivity.this,
                titleInput, "fonts/CABIN-REGULAR.TTF", Typeface.ITALIC);
        FontHelper.applyTypeface(CommunityCreateActivity.this,
                descriptionInput, "fonts/CABIN-REGULAR.TTF", Typeface.ITALIC);
        FontHelper.applyTypeface(CommunityCreateActivity.this, submitButton,
                "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
        FontHelper.applyTypeface(CommunityCreateActivity.this, visibilityButton,
                "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
        cameraImage.setOnClickListener(new PhotoCaptureClickListener(this));
        pickImage.setOnClickListener(new PickImageClickListener(this));
        //populate categories spinner
        if (categories.isEmpty()) {
            //fetch the categories.
            List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
            // Filter sent with the category request; the upload also sends type "community".
            parameters.add(new BasicNameValuePair("type", "community"));
            OptionalParamsRequest categoryRequest = new OptionalParamsRequest(this, categoriesUrl, parameters);
            // The request only runs after spiceManager is started in onStart.
            spiceManager.execute(categoryRequest, categoriesListener);
        } else {
            //populate categories
            populateCategories(categories);
        }
        //toggle button listener
        visibilityButton.setOnClickListener(new VisibilityToggleClickListener(this));
        //create button listener
        submitButton.setOnClickListener(new CreateCommunityClickListener(this));

    }

    /**
     * Shows a blocking dialog and uploads the post with a scaled copy of the chosen image.
     */
    static void uploadPost(CommunityCreateActivity activity) {
        // The dialog is shown before any file work starts, so it stays up during thumbnail
        // building as well as the network request.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("ESPERE...").setMessage("Se est\u00e1 subiendo el post, espere un momento por favor.")
                .setCancelable(false);
        activity.progressDialog = builder.create();
        activity.progressDialog.show();
        // the scaled copy is only built once
        if (activity.thumbFile == null) {
            // imageFile must already be set here, because its path is read to build the thumbnail;
            // createImageFile below gets the same directory and name that saveThumbnail was given.
            AppUtils.saveThumbnail(activity.imageFile.getAbsolutePath(), "temp" + File.separator + "thumb",
                    "tempCommunityParsed");
            activity.thumbFile = AppUtils.createImageFile("temp" + File.separator + "thumb", "tempCommunityParsed");
        }
        // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks every 76 characters;
        // the whole thumbnail is read into memory before encoding.
        String media = Base64.encodeToString(AppUtils.readFileBytes(activity.thumbFile), 0);
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        // A new UUID is made on every call, so each upload attempt carries its own guid.
        parameters.add(new BasicNameValuePair("guid", AppUtils.newUuid()));
        parameters.add(new BasicNameValuePair("media", media));
        parameters.add(new BasicNameValuePair("visibility", activity.isPublic ? "public" : "private"));
        // The id is the spinner position plus one, so picking the third entry (position 2) sends
        // category_id 3; this mapping holds only when the spinner lists categories in id order
        // starting at 1.
        parameters.add(new BasicNameValuePair("category_id",
                String.valueOf(activity.categorySpinner.getSelectedItemPosition() + 1)));
        parameters.add(new BasicNameValuePair("title", activity.titleInput.getText().toString()));
        parameters.add(new BasicNameValuePair("content", activity.descriptionInput.getText().toString()));
        parameters.add(new BasicNameValuePair("type", "community"));
        OptionalParamsRequest postRequest = new OptionalParamsRequest(activity, activity.postUrl, parameters);
        activity.spiceManager.execute(postRequest, activity.uploadListener);
    }

    /**
     * Builds one label per category, hands the labels to FontSpinnerAdapter and selects the first
     * entry, so an untouched spinner gives category_id 1 in uploadPost.
     */
    void populateCategories(List<Category> categoryList) {
        String[] categoryStr = new String[categoryList.size()];
        int i = 0;
        for (Category item : categories) {
            categoryStr[i++] = item.getName();
        }
        FontSpinnerAdapter spinnerArrayAdapter =
                new FontSpinnerAdapter(CommunityCreateActivity.this,
                        CommunityCreateActivity.this, categoryStr);
        this.categorySpinner.setAdapter(spinnerArrayAdapter);
        this.categorySpinner.setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Receivers and the request manager are started on every onStart and torn down in onStop,
        // so each start is paired with a stop across screen visits.
        trackScreen("Crear entrada en Comunidad BCC");
        registerReceivers();
        spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        spiceManager.shouldStop();
        unregisterReceivers();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the closing screen leaves with these slide animations.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /*
    * When you are done consuming the photo, continue with analyzing its content
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results share this path, and the memory cleanup at the end runs for
        // either code even when the user cancels.
        if (requestCode == cameraRequestCode || requestCode == galleryRequestCode) {
            if (resultCode == RESULT_OK) {
                //Photo successfully taken. Continue analyzing the image.
                File photo = cameraPhotoFile;//the photo has already been saved on the device.
// delete previous temp imageFile.
                String imagePath = "";
                // The old working copy is removed before a new one is made, so only one temp image
                // remains after each pick.
                if (imageFile != null && imageFile.isFile()) {
                    imageFile.delete();
                }
                //need to check if the user picked the image from gallery or camera
                //extract the image to final destination
                if (data != null && data.getData() != null && requestCode == galleryRequestCode) {
                    Uri imageURI = data.getData();
                    if (imageURI != null) {
// delete previous temp imageFile.
                        if (imageFile != null && imageFile.isFile()) {
                            imageFile.delete();
                        }
                        // Query gallery for camera picture via
                        // Android ContentResolver interface
                        ContentResolver cr = getContentResolver();
                        String[] projection = {
                                MediaStore.Images.Media.DATA
                        };
                        // The DATA column gives a file path for the picked image; if the cursor is
                        // null or empty, or the path is null, photo stays the camera file.
                        Cursor cursor = cr.query(imageURI, projection, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(projection[0]);
                                imagePath = cursor.getString(columnIndex);
                                if (imagePath != null) {
                                    photo = new File(imagePath);
                                }
                            }
                            cursor.close();
                        }
                    }
                }
                // rename and place the image into the right directory: a gallery pick is copied, so
                // that the user's own photo stays where it is.
                imageFile = AppUtils.createImageFile("temp", "tempCommunity");
                // A photo other than cameraPhotoFile came from the gallery and is copied, while
                // the camera file is moved into imageFile; if photo is null or not a file, neither
                // branch runs and the new imageFile gets no content here.
                if (photo != null && photo.isFile() && photo != cameraPhotoFile) {
                    AppUtils.copyFile(photo, imageFile);
                } else if (photo != null && photo.isFile() && photo.renameTo(imageFile)) {
                    //we need to delete the original after thumbFile rename operation
                    photo.delete();
                }
            }
//clear memory from possible previous images
            onLowMemory();
            System.gc();
        }
    }

}
