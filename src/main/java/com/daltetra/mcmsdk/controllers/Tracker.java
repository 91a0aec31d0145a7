package com.daltetra.mcmsdk.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.gson.Gson;
import com.daltetra.mcmsdk.datamodel.ApplicationClientData;
import com.daltetra.mcmsdk.datamodel.DeviceFeaturesData;
import com.daltetra.mcmsdk.datamodel.GCMData;
import com.daltetra.mcmsdk.datamodel.MobileSystemData;
import com.daltetra.mcmsdk.datamodel.NotificationMo2o;
import com.daltetra.mcmsdk.datamodel.UserData;
import com.daltetra.mcmsdk.interfaces.ITranscoderFinish;
import com.daltetra.mcmsdk.io.RequestMCM;
import com.daltetra.mcmsdk.tasks.TranscoderConfigurationTask;
import com.daltetra.mcmsdk.utils.Log;
import com.daltetra.mcmsdk.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Main class of the MCM SDKAndroid. All configuration and actions are made through this class. 
 * It can be created with one of the getInstance() methods calls.
 *
 */
public class Tracker implements ITranscoderFinish{
	public static final String TAG = Tracker.class.getSimpleName();

	// Tracker singleton instance
	private static Tracker mInstance;
	/**
	 * Static and overwritten on every getInstance call, so it is whatever context was passed last,
	 * including during construction.
	 */
	private static Context mContext;
	
	// Tracking flags
	private boolean mActivateMO2OEvents;
	private boolean mActivateGAEvents;
	
	// Controllers
	private ApplicationClientData mApplication;
	private MobileSystemData mSystem;
	private DeviceFeaturesData mDevice;
	private UserData mUserData;
	private GCMData mGCMData;
	private Date mStartDate;
	// Modules
	private ApplicationLifecycleController mApplicationLifecycle;
	private ExceptionController mExceptionController;

	// Send request to the MCM gateway
	private RequestMCM mRequestTraffic;

	// Google analytic controllers
	private GoogleAnalytics mTrackerGAEvents;
	private com.google.analytics.tracking.android.Tracker mTrackerGAViews;
	
	// URL transcoder
	private String mTranscoderURL;
	private TranscoderConfigurationTask mTranscoderConfigurationTask;

	
	/**
	 * Default constructor, it is not possible to make accessed from outside, to force singleton usage
	 */
	private Tracker(){
		// The instance is shared before its set-up, which starts a task that asks for it.
		mInstance = this;
		// log init 
		try{
			// The constructor reads configuration through the static mContext, which getInstance
			// sets before calling it.
			Log.DEBUG_MODE = Utils.getBoolean(mContext, "logcat_enabled", true);

			// application info
			initApplicationInfo();
			initSystemInfo();
			initDeviceInfo();
			initUserData();
			// Must run before initTranscoder: the transcoder task reports back to this instance,
			// and the lifecycle needs the request sender.
			initModulesMCM();
			initTranscoder();
			initGCMData();
			initTrackingOptions();
		}catch (Exception e) {
			Log.e(TAG, e.getMessage());
			// A tracker whose set-up failed is not kept: the next getInstance tries again.
			mInstance = null;
		}
	}
	
	private void initTranscoder(){
		Log.d(TAG, "initTranscoder...");
		mTranscoderConfigurationTask = new TranscoderConfigurationTask(mContext, this);
		mTranscoderConfigurationTask.execute();
	}
	
	@Override
	public void onFinishParseTranscoder(String response) {
		Log.d(TAG, "onFinishParseTranscoder... " + response);
		mTranscoderURL = response;
		
	}

	private void initModulesMCM(){
		Log.d(TAG, "initModulesMCM...");
		mRequestTraffic = new RequestMCM(mContext);
		mApplicationLifecycle = new ApplicationLifecycleController(mContext);
		mExceptionController = new ExceptionController(mContext, Utils.getBoolean(mContext, "crash_reporting_enabled", false));
	}
	
	/**
	 * Generates a singleton instance. If the singleton has already been created it just return the already created one. It initializes all the configurations
	 * @param context
	 * @return Tracker
	 */
	public static Tracker getInstance(Context context){
		// Each call replaces the shared context even when the instance already exists.
		mContext = context;
		// Not synchronized, so concurrent first calls from different threads can create two
		// instances.
		if(mInstance == null){
			// The constructor shares the instance itself, and only when its set-up succeeds.
			new Tracker();
			Log.d(TAG, "Multitracking started. Version 4.0");
		}
		return mInstance;
	}
	/*
	 * config file or presistence
	 */
	private void initApplicationInfo() throws PackageManager.NameNotFoundException{
		Log.d(TAG, "initApplicationInfo...");
		mApplication = new ApplicationClientData();
		// The selected index picks one key from the configured array; an index outside it throws
		// and aborts initialization.
		String idApp =  Utils.getStringArray(mContext, "mo2o_api_keys")[Utils.getInteger(mContext, "mo2o_api_selected_key", 0)];
		mApplication.setmAppId(idApp);
		mApplication.setmAppPackage(mContext.getPackageName());
		// The empty-string concatenation turns a null versionName into "null" instead of null.
		mApplication.setmAppVersion(mContext.getPackageManager().getPackageInfo(mApplication.getmAppPackage(), 0).versionName + "");
		mApplication.setmAppName(Utils.getApplicationName(mContext));
		mApplication.setmContryCode(Locale.getDefault().getCountry());
		mApplication.setmLanguageCode(Locale.getDefault().getLanguage());
	}
	
	private void initSystemInfo(){
		Log.d(TAG, "initSystemInfo...");
		mSystem = new MobileSystemData();
		mSystem.setmOSVersion(Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
		mSystem.setmOSKernel(System.getProperty("os.version"));
		mSystem.setmOSBuild(Build.ID);
		mSystem.setmOSLanguage(Locale.getDefault().getDisplayLanguage());
	}
	
	private void initDeviceInfo(){
		Log.d(TAG, "initDeviceInfo...");
		mDevice = new DeviceFeaturesData();
		Log.d(TAG, "UDID...");
		mDevice.setmDeviceUDID(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
		Log.d(TAG, "BRAND....");
		mDevice.setmDeviceBrand(Build.BRAND);
		Log.d(TAG, "MANUFACTURER....");
		mDevice.setmDeviceManufacturer(Build.MANUFACTURER);
		Log.d(TAG, "MODEL....");
		mDevice.setmDeviceModel(Build.MODEL);
		Log.d(TAG, "MAC....");
		mDevice.setmDeviceMAC(Utils.getMacAddress(mContext));
		Log.d(TAG, "DEVICE ID....");
		mDevice.setmDeviceId(Utils.getDeviceId(mContext));
		Log.d(TAG, "MCC....");
		mDevice.setmMCC(Utils.getMCC(mContext));
		Log.d(TAG, "MCN....");
		mDevice.setmMNC(Utils.getMNC(mContext));
	}
	
	private void initTrackingOptions(){
		Log.d(TAG, "initTrackingOptions...");
		// MO2O tracking
		mActivateMO2OEvents = Utils.getBoolean(mContext, "mo2o_tracking_enabled", false);
		Log.d(TAG, "[initTrackingOptions] Tracker MO2O " + mActivateMO2OEvents);

		// Google analytics events tracking
		mActivateGAEvents = Utils.getBoolean(mContext, "ga_tracking_enabled", false);
		Log.d(TAG, "[initTrackingOptions] Tracker GA " + mActivateGAEvents);
		// Google Analytics setup failures are logged and leave the GA trackers null while the flag
		// stays true.
		if(mActivateGAEvents){
			try{
				// An empty tracking id is used when none is configured.
				String trackingIdGA = Utils.getString(mContext, "ga_trackingId", "");
				mTrackerGAEvents = GoogleAnalytics.getInstance(mContext);
				mTrackerGAViews = mTrackerGAEvents.getTracker(trackingIdGA);
				GAServiceManager.getInstance().setLocalDispatchPeriod(100);
				mTrackerGAEvents.setDryRun(false);
				mTrackerGAEvents.getLogger().setLogLevel(Logger.LogLevel.INFO);
				
			}catch (Exception e) {
				Log.d(TAG, "[initTrackingOptions] Tracker GA Error " + e.getMessage());
			}
		}
	}

	private void initUserData(){
		Log.d(TAG, "initUserData...");
		// Location tracking is off unless enabled in configuration.
		mUserData = new UserData(mContext, Utils.getBoolean(mContext, "location_tracking_enabled", false));
		mUserData.setmIPLocal(Utils.getLocalIpAddress());
		mUserData.setmUserAgent(Utils.getUA());
	}
	
	private void initGCMData(){
		Log.d(TAG, "initGCMData...");
		mGCMData = new GCMData();
	}
	
	public ApplicationClientData getmApplication() {
		return mApplication;
	}

	public MobileSystemData getmSystem() {
		return mSystem;
	}
	
	public DeviceFeaturesData getmDevice() {
		return mDevice;
	}

	public UserData getmUserData() {
		return mUserData;
	}

	public void setmUserData(UserData mUserData) {
		this.mUserData = mUserData;
	}
	
	/**
	 * Returns a flag which indicates wether Google Analytics events tracking is activated or not
	 * @return true if Google Analytics events tracking is activated
	 */
	public boolean ismActivateGAEvents() {
		return mActivateGAEvents;
	}

	/**
	 * Sets the flag which indicates wether Google Analytics events tracking is activated or not
	 * @param mActivateGAEvents
	 */
	public void setmActivateGAEvents(boolean mActivateGAEvents) {
		this.mActivateGAEvents = mActivateGAEvents;
	}

	
	/**
	 * Returns a flag which indicates wether MO2O events tracking is activated or not
	 * @return true if MO2O events tracking is activated
	 */
	public boolean ismActivateMO2OEvents() {
		return mActivateMO2OEvents;
	}

	/**
	 * Sets the flag which indicates wether MO2O events tracking is activated or not
	 * @param mActivateMO2OEvents
	 */
	public void setmActivateMO2OEvents(boolean mActivateMO2OEvents) {
		this.mActivateMO2OEvents = mActivateMO2OEvents;
	}

	public Date getmStartDate() {
		return mStartDate;
	}

	public void setmStartDate(Date mStartDate) {
		this.mStartDate = mStartDate;
	}
	
	public RequestMCM getmRequestTraffic() {
		return mRequestTraffic;
	}

	public void setmRequestTraffic(RequestMCM mRequestTraffic) {
		this.mRequestTraffic = mRequestTraffic;
	}	

	public GCMData getmGCMData() {
		return mGCMData;
	}

	public void setmGCMData(GCMData mGCMData) {
		this.mGCMData = mGCMData;
	}

	public ApplicationLifecycleController getmApplicationLifecycle() {
		return mApplicationLifecycle;
	}


	public ExceptionController getmExceptionController() {
		return mExceptionController;
	}

	public GoogleAnalytics getmTrackerGAEvents() {
		return mTrackerGAEvents;
	}

	public void setmTrackerGAEvents(GoogleAnalytics mTrackerGAEvents) {
		this.mTrackerGAEvents = mTrackerGAEvents;
	}

	public com.google.analytics.tracking.android.Tracker getmTrackerGAViews() {
		return mTrackerGAViews;
	}

	public void setmTrackerGAViews(com.google.analytics.tracking.android.Tracker mTrackerGAViews) {
		this.mTrackerGAViews = mTrackerGAViews;
	}
	
	/**
	 * Returns an ArrayList whith the latests cached notifications
	 * @return
	 */
	public ArrayList<NotificationMo2o> getmNotifications(){
		ArrayList<NotificationMo2o> notifications = new ArrayList<NotificationMo2o>();
		
		// Notifications are stored under indexed keys notificationsRecord0 …
		// notificationsRecordN-1, with N in notificationsIndex.
		SharedPreferences preferences = mContext.getSharedPreferences("mo2o_config", Context.MODE_PRIVATE);
		

		int notificationsIndex = preferences.getInt("notificationsIndex", 0);

		Gson g = new Gson();
		NotificationMo2o notificationData;
		String json; 
		// Missing records are skipped, so the list may have fewer than notificationsIndex entries.
		for(int i = 0; i < notificationsIndex; i ++){
			notificationData = new NotificationMo2o();
			json = preferences.getString("notificationsRecord" + i, null);
			if(json != null){
				notificationData =  g.fromJson(json, NotificationMo2o.class);
				notifications.add(notificationData);
			}
		}
	
		
		return notifications;
		

	}

	public String getMo2oTranscoderUrl(){
		return mTranscoderURL;
	}

	/**
	 * Starts the application session directly, for applications not tracked through activity callbacks
	 */	
	public void registerHybridApplication(){
		getmApplicationLifecycle().applicationStart();
	}
	
}
