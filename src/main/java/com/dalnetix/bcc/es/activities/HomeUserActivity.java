/*
 * Runs the logged-in home screen. onCreate checks the login, starts push registration, fills the
 * greeting from stored user data, and stores the latest known location in preferences. It then
 * asks the server for home data, adding latitude and longitude when both are stored. If no upload
 * service is running and the database reports pending ride media, it starts one. A single GPS fix
 * may later update the same stored coordinates. spiceManager is bound in onStart and released in
 * onStop. onRestoreInstanceState reattaches homeListener to a request still pending. onResume
 * retries push registration when the last attempt left an empty id and none is running.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.push.RegisterGcmTask;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;
import com.dalnetix.bcc.es.services.local.UploadRideMediaService;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.tasks.ProfileImageTask;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.FontHelper;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.daltetra.mcmsdk.controllers.TrackingEventFactory;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeUserActivity extends BaseActivity implements LocationListener {

    /**
     * Class name used as the log tag for the push registration messages.
     */
    String logTag = HomeUserActivity.this.getClass().getName();

    private SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
    /**
     * Handles the home request's response. It is reattached in onRestoreInstanceState when that
     * request is still pending.
     */
    private ToastErrorListener homeListener = new HomeWeatherCallback(this,this);

    private TextView nameText;
    TextView titleText;
    TextView subtitleText;
    TextView degreeText;
    TextView countryText;
    private Button startButton;
    private TextView explainTitleText;
    private TextView explainSubtitleText;
    TextView pointsText;
    ImageView weatherBackground;
    /**
     * Resolved in onCreate; held by this screen alone, so that no destroyed screen is kept.
     */
    private ImageView backgroundImage;
    /**
     * Passed to AppUtils.resolveDrawable while still null in onCreate, then replaced by that
     * call's result.
     */
    private Drawable backgroundDrawable;
    private ImageView proofImage;

    /**
     * Push registration id. It is null until registerForPush runs with Play services available,
     * and empty when no id is stored or the stored app version differs.
     */
    String registrationId;
    boolean isRegistering;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Verifica que el usuario ha hecho el login
        LocalyticsTracker.tagEvent(this, BaseActivity.localyticsSession, "visit_home");
        // The login check runs before push registration and before the layout is inflated.
        requireLogin();

        //Comprobaciones para GCM
        registerForPush(getApplicationContext());

        setContentView(R.layout.activity_home_user);
        initNewRelic();

        TrackingEventFactory.initWithPage("inicio", getApplicationContext()).execute();

        //Definición del actionbar
        getSupportActionBar().setTitle(LocalizedStrings.get("section_homeuser"));
        setupSlidingMenu(savedInstanceState, true, R.string.one_a_header_text);

        nameText = (TextView) findViewById(R.id.one_b_name_text);
        titleText = (TextView) findViewById(R.id.one_b_no_text);
        subtitleText = (TextView) findViewById(R.id.one_b_sub_text);
        degreeText = (TextView) findViewById(R.id.degree_celcius);
        countryText = (TextView)findViewById(R.id.country);

        startButton = (Button) findViewById(R.id.button_activity_start);
        explainTitleText = (TextView) findViewById(R.id.button_explain_title);
        explainSubtitleText = (TextView) findViewById(R.id.button_explain_subtitle);
        pointsText = (TextView) findViewById(R.id.text_points);

        //Aplicar fuentes
        FontHelper.applyTypeface(this, nameText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, titleText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, subtitleText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, degreeText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, countryText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, explainTitleText, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, explainSubtitleText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
        FontHelper.applyTypeface(this, startButton, "fonts/CABIN-BOLD.TTF", Typeface.BOLD);
        FontHelper.applyTypeface(this, pointsText, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);

        startButton.setText(LocalizedStrings.get("activity_btn_startactivity"));
        explainTitleText.setText(LocalizedStrings.get("home_prebtnstart_txt_1"));
        explainSubtitleText.setText(LocalizedStrings.get("home_prebtnstart_txt_2"));

        weatherBackground = (ImageView) findViewById(R.id.bg_weather);
        backgroundImage = (ImageView) findViewById(R.id.bg_image);

        proofImage = (ImageView) findViewById(R.id.img_proof);

        User loggedUser = new User();
        // Each field is read from preferences under its own key. The User object only feeds the
        // name label below.
        loggedUser.setId(PreferencesHelper.getInt(this, "axa_bcc_user_id"));
        loggedUser.setFirstName(PreferencesHelper.getString(this, "axa_bcc_user_first_name"));
        loggedUser.setLastName(PreferencesHelper.getString(this, "axa_bcc_user_laset_name"));
        loggedUser.setEmail(PreferencesHelper.getString(this, "axa_bcc_user_email"));
        loggedUser.setGender(PreferencesHelper.getString(this, "axa_bcc_user_gender"));
        loggedUser.setProvinceId(PreferencesHelper.getInt(this, "axa_bcc_user_province_id"));
        loggedUser.setProvince(PreferencesHelper.getString(this, "axa_bcc_user_province"));

        //definición del background
        backgroundDrawable = AppUtils.resolveDrawable(this, backgroundDrawable, R.drawable.home_bg);
        backgroundImage.setImageDrawable(backgroundDrawable);

        // First and last name joined by one space.
        nameText.setText(loggedUser.getFirstName()+" "+loggedUser.getLastName());

        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Location lastPosition;
        // getLastKnownLocation returns a cached network fix or null. It does not wait for a new
        // fix.
        lastPosition = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (lastPosition != null){

            // A visit record is added only when the latitude text differs from the stored text.
            // For example, a stored "40.4" and a fix of 40.4 match and add nothing, while 40.41
            // adds a record. Longitude is not compared.
            if (!PreferencesHelper.getString(this, "axa_bcc_user_lat").equals(String.valueOf(lastPosition.getLatitude()))){
                AppUtils.addRecord(this,"common/home");
            }

            // Coordinates are stored as String.valueOf text and read back as strings for the
            // request below.
            PreferencesHelper.putValue(this, "axa_bcc_user_lat", String.valueOf(lastPosition.getLatitude()), 2);
            PreferencesHelper.putValue(this, "axa_bcc_user_lng", String.valueOf(lastPosition.getLongitude()), 2);

        } else {
            // no known position yet: ask GPS for a single fix when both providers are enabled
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Single update with this activity as listener and a null looper, so the callback
                // arrives on the calling thread's looper, which here is the main thread.
                locationManager.requestSingleUpdate(locationManager.GPS_PROVIDER, this, null);
            }
        }

        startButton.setOnClickListener(new NewRideClickListener(this));

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        // Coordinates are sent only when both stored values are non-empty. Otherwise the request
        // goes without parameters.
        if (!PreferencesHelper.getString(this,"axa_bcc_user_lat").equals("") && !PreferencesHelper.getString(this,"axa_bcc_user_lng").equals("")){
            params.add(new BasicNameValuePair("latitude",PreferencesHelper.getString(this,"axa_bcc_user_lat")));
            params.add(new BasicNameValuePair("longitude",PreferencesHelper.getString(this,"axa_bcc_user_lng")));
        }

        String homeUrl  = "https://secure.cycling-app.example/" + "services/common/home";

        OptionalParamsRequest request = new OptionalParamsRequest(this, homeUrl, params);
        // Runs on every onCreate, so recreating the activity, for example on rotation, sends the
        // home request again.
        spiceManager.execute(request, homeListener);

        // Uploading starts only when the service is not already running and rideDao reports a
        // pending upload, so a repeated home visit does not start the service again.
        if(!isUploadServiceRunning()){
            // Inicia la subida de fotos por si las hay ...
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(HomeUserActivity.this);
            RideDao rideDao = new RideDao(databaseHelper);
            boolean hasPendingUpload = rideDao.hasPendingUpload();
            if(hasPendingUpload){
                Intent uploadServiceIntent = new Intent(this, UploadRideMediaService.class);
                startService(uploadServiceIntent);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        trackScreen("Inicio logueado");
        // Sent on every start, before this activity registers its own receivers.
        sendCloseAllBroadcast();
        spiceManager.start(this);
        registerReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
        spiceManager.shouldStop();
        unregisterReceivers();
    }

    @Override
    public void onResume() {
        // Retries only when a previous attempt left an empty id and no registration is running. A
        // null id, left when Play services were missing, never triggers a retry here.
        if(registrationId != null && registrationId.isEmpty() && !isRegistering){
            registerForPush(getApplicationContext());
        }
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Loads the user's image through ProfileImageTask, then shows the rounded copy stored as
     * userId.jpg under roundedDir in proofImage.
     */
    final class ProofImageLoadTask extends ProfileImageTask {

        public ProofImageLoadTask(int userId) {
            super(userId, false);
        }

        @Override
        protected final void onPostExecute(final Object arg0) {
            super.onPostExecute(arg0);
            final File imageFile = new File(roundedDir + File.separator + this.userId + ".jpg");
            // The bitmap is set only when the file exists. Otherwise the image view keeps whatever
            // it showed before.
            if (imageFile.isFile()) {
                proofImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        // Before state is restored, reattaches homeListener to a String request still pending,
        // with a null cache key, so a response that arrives after recreation still reaches this
        // screen.
        spiceManager.addListenerIfPending(String.class, null, homeListener);
        super.onRestoreInstanceState(inState);
    }

    private void registerForPush(Context context){

        boolean gplayServices;
        // Play services must be present. Otherwise an error dialog is shown inside a
        // DialogHolderFragment, when one exists for that result code, and registration is skipped.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            Log.d("Location Updates", "Google Play services is available.");
            gplayServices = true;
        } else {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000);
            if (dialog != null) {
                DialogHolderFragment errorFragment = new DialogHolderFragment();
                errorFragment.setDialog(dialog);
                errorFragment.show(getSupportFragmentManager(), "Location Updates");
            }
            gplayServices = false;
        }

        if (gplayServices){
            String regId = PreferencesHelper.getString(context, "com.dalnetix.bcc.es.gcm.registrationId");
            // A stored id is discarded when the version code saved at registration differs from
            // the current one. For example, saved 12 and running 13 gives an empty id and a new
            // registration.
            if (regId.equals("")){
                Log.i("[GCM] ", "RegistrationId not found.");
                regId = "";
            } else {
                int registeredVersion = PreferencesHelper.getInt(context, "com.dalnetix.bcc.es.gcm.LAST_REGISTERED_VERSION");
                if (registeredVersion != AppUtils.getVersionCode(context)) {
                    Log.i("App Utils", "App version changed.");
                    regId = "";
                }
            }

            registrationId = regId;
            if (registrationId.isEmpty()) {
                // onResume does not start a second registration while this one runs.
                isRegistering = true;
                new RegisterGcmTask(context).startRegistration();
            } else {
                Log.i(logTag, "[GCM] Found stored registration id");
                //Enviar al servidor
                HomeGcmTask hgt = new HomeGcmTask(this, context);
                // A stored id is passed to HomeGcmTask as its first argument, followed by two null
                // arguments.
                hgt.execute(registrationId, null, null);
            }
        } else {
            Log.i(logTag, "No valid Google Play Services APK found.");
        }
    }

    /**
     * Callback for the single GPS fix requested in onCreate. It applies the same compare-and-store
     * as the last-known-location path, so only requests made after it use the new coordinates.
     */
    public void onLocationChanged(Location location) {
        if (!PreferencesHelper.getString(this, "axa_bcc_user_lat").equals(String.valueOf(location.getLatitude()))){
            AppUtils.addRecord(this,"common/home");
        }

        PreferencesHelper.putValue(this, "axa_bcc_user_lat", String.valueOf(location.getLatitude()), 2);
        PreferencesHelper.putValue(this, "axa_bcc_user_lng", String.valueOf(location.getLongitude()), 2);

    }

    /**
     * Status and provider changes are ignored; only new fixes are handled.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
