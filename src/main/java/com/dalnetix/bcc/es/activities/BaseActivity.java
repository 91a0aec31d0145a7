package com.dalnetix.bcc.es.activities;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.fragments.LeftMenuFragment;
import com.dalnetix.bcc.es.model.TextLoader;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.services.local.BannersService;
import com.dalnetix.bcc.es.services.local.CheckCacheService;
import com.dalnetix.bcc.es.services.local.RunningRideService;
import com.dalnetix.bcc.es.services.local.UploadRideMediaService;
import com.daltetra.mcmsdk.activities.TrackingActionBarActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.localytics.android.LocalyticsSession;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * The base of the app's screens: the texts, the left menu with its inbox refresh, the analytics
 * session, the receivers that close every screen and show the banners, and the login check. The
 * maker's SDK base reports the screens' lifecycle and treats a push that opens one.
 */
public class BaseActivity extends TrackingActionBarActivity {

	/** The analytics session of the app, opened by the first screen. */
	public static LocalyticsSession localyticsSession;

	public TextLoader localizer;
	public RelativeLayout footerLayout;
	public SlidingMenu slidingMenu;
	public SpiceManager spiceManager = new SpiceManager(UncachedSpiceService.class);
	public RequestListener<String> loginListener;
	/** The id of the item a push opened this screen for, or 0. */
	public int pushItemId;

	private LeftMenuFragment leftMenu;
	private BroadcastReceiver finishReceiver;
	private BroadcastReceiver bannerReceiver;

	public static LocalyticsSession getLocalyticsSession() {
		return localyticsSession;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session is static and shared by every screen, so only the first screen created opens
		// it and the later ones reuse it.
		if (localyticsSession == null) {
			localyticsSession = new LocalyticsSession(getApplicationContext());
			localyticsSession.open();
		}
		// The user may have signed in since the session was opened.
		LocalyticsTracker.addUserProfileAttributes(this, localyticsSession);
		localizer = new TextLoader(this);
		// Points LocalizedStrings at this screen's texts, so code with no screen at hand uses
		// those of the screen created last.
		LocalizedStrings.localizer = localizer;
		loginListener = new InboxUnreadResponseHandler(this, this);
		Bundle extras = getIntent().getExtras();
		// "item_id" is read first, then "id", then 0 when neither is there; pushItemId is set only
		// for a push-started intent.
		if (extras != null && extras.getBoolean("from_push")) {
			pushItemId = extras.getInt("item_id", extras.getInt("id"));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requests only run while the manager is started, so they run from onStart until onStop,
		// while the screen is visible.
		spiceManager.start(this);
	}

	@Override
	protected void onStop() {
		spiceManager.shouldStop();
		super.onStop();
	}

	/**
	 * Wraps the content in the sliding menu, whose left menu marks the entry of the given string
	 * id (-1 for none); a disabled menu can't be opened.
	 */
	public void setupSlidingMenu(Bundle savedInstanceState, boolean enabled, int selectedMenuStringId) {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		FrameLayout menuFrame = new FrameLayout(this);
		// The frame needs an id of its own so the fragment transaction below has a container to
		// put the menu in.
		menuFrame.setId(View.generateViewId());
		slidingMenu.setMenu(menuFrame);
		slidingMenu.setSlidingEnabled(enabled);
		slidingMenu.setOnOpenListener(new InboxRefreshMenuListener(this));
		leftMenu = new LeftMenuFragment();
		Bundle args = new Bundle();
		// Carries the string id of the entry to mark, or -1 for none.
		args.putInt("selected", selectedMenuStringId);
		leftMenu.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(menuFrame.getId(), leftMenu).commit();
	}

	/** Puts the menu on the right of the screen. */
	public void showRightMenu() {
		if (slidingMenu != null) {
			slidingMenu.setMode(SlidingMenu.RIGHT);
		}
	}

	/** Kept for the screens that call it; no crash reporter is set up here. */
	public void initNewRelic() {
	}

	public void trackScreen(String screenName) {
		LocalyticsTracker.tagEvent(this, localyticsSession, screenName);
	}

	public void registerReceivers() {
		finishReceiver = new FinishActivityReceiver(this);
		bannerReceiver = new ImageBannerReceiver(this);
		// Both receivers are not exported and the close broadcast is limited to this package, so
		// only the app's own broadcasts reach them.
		registerReceiver(finishReceiver, new IntentFilter("CLOSE_ALL"), Context.RECEIVER_NOT_EXPORTED);
		registerReceiver(bannerReceiver, new IntentFilter(BannersService.BROADCAST), Context.RECEIVER_NOT_EXPORTED);
	}

	public void unregisterReceivers() {
		// finishReceiver marks the pair as registered; once it is cleared, a second call does
		// nothing.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			unregisterReceiver(bannerReceiver);
			finishReceiver = null;
		}
	}

	public void sendCloseAllBroadcast() {
		sendBroadcast(new Intent("CLOSE_ALL").setPackage(getPackageName()));
	}

	/** Sends a user who is not logged in to the sign-in screen. */
	public void requireLogin() {
		if (!User.isLoggedIn(this)) {
			startActivity(new Intent(this, EntryActivity.class));
		}
	}

	private boolean isServiceRunning(String serviceClassName) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; a service counts as running when its
		// class name matches one of them.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClassName.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public boolean isRideServiceRunning() {
		return isServiceRunning(RunningRideService.class.getName());
	}

	public boolean isUploadServiceRunning() {
		return isServiceRunning(UploadRideMediaService.class.getName());
	}

	public boolean isCheckCacheServiceRunning() {
		return isServiceRunning(CheckCacheService.class.getName());
	}

	public boolean isBannersServiceRunning() {
		return isServiceRunning(BannersService.class.getName());
	}

	/** Redraws the left menu's rows, for a new unread count. */
	public void styleLeftMenuList() {
		if (leftMenu != null && leftMenu.getListAdapter() != null) {
			((BaseAdapter) leftMenu.getListAdapter()).notifyDataSetChanged();
		}
	}
}
