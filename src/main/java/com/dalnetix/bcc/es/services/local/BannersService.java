/*
 * Rotates a list of banner attachments and broadcasts, to this app's own package only, which
 * banner to show and whether to show or hide it. onStartCommand resets the rotation fields and
 * schedules a timer task to start after 5 seconds and then repeat every second. rotateBanner
 * alternates each banner between a period lasting its visualization delay and a period lasting its
 * change delay, then moves to the next banner. BannerRefreshTask replaces the list and resets the
 * index when banners are delivered. onDestroy expects onStartCommand to have run, since timerTask
 * is first assigned there.
 */
package com.dalnetix.bcc.es.services.local;

import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.dalnetix.bcc.es.model.Attachment;
import com.dalnetix.bcc.es.tasks.AdBannerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannersService extends IntentService {

	/**
	 * Passed to the IntentService constructor, which uses it to name the worker thread.
	 */
	private static String TAG = BannersService.class.getName();

	public BannersService() {
		super(TAG);
	}

	private Timer timer;
	private TimerTask timerTask;

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		timerTask.cancel();
		timer.purge();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
	
	@Override
	public void onStart(Intent intent, int startId){
		
	}
	
	/**
	 * A value of zero makes rotateBanner switch on its next call whatever the time; phase 1 marks
	 * a visualization period and phase 0 a change period, and action is the value sendBanner
	 * broadcasts.
	 */
	long nextSwitchTime = 0;
	int phase;
	int action;
	long currentTime;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lastIndex = 0;
		index = 0;
		banners = new ArrayList<Attachment>();
		action = 1;
		phase = 0;
		startTime = System.currentTimeMillis();
		// The earlier timer (from onCreate or an earlier start) stops, so that one rotation runs.
		timer.cancel();
		timer = new Timer();
		timerTask = new BannerTimerTask(this);

		// first run after 5 seconds, then every second
		timer.schedule(timerTask, 5000, 1000);

		return Service.START_STICKY;
	}

	// Switches the current banner between shown and hidden; after a hidden phase moves on to the next banner
	static void rotateBanner(BannersService service) {
		if (!service.banners.isEmpty()) {
			// Example with a 10 s visualization delay and a 5 s change delay: the first call at
			// time T enters phase 1 until T+10000, and the next switch returns to phase 0 until
			// T+15000 and moves on.
			if (service.currentTime >= service.nextSwitchTime || service.nextSwitchTime == 0) {
				if (service.phase == 0) {
					service.phase = 1;
					service.action = 1;
					service.nextSwitchTime = service.currentTime + service.currentBanner.getVisualizationDelay() * 1000;
				} else {
					service.phase = 0;
					service.action = 0;
					// The change delay is taken from the banner just shown, before currentBanner
					// moves to the next one.
					service.nextSwitchTime = service.currentTime + service.currentBanner.getChangeDelay() * 1000;
					// With three banners lastIndex is 2, so the index runs 0, 1, 2, 0.
					if (service.index == service.lastIndex) {
						service.index = 0;
					} else {
						service.index++;
					}
					service.currentBanner = service.banners.get(service.index);
				}
			}
			service.sendBanner();
		} else {
			// With no banners, every call broadcasts action 0 and leaves the switch timing
			// untouched.
			service.phase = 0;
			service.action = 0;
			service.sendBanner();
		}
	}

	int index = 0;
	Attachment currentBanner;
	long startTime;
	int lastIndex;
	final class BannerRefreshTask extends AdBannerTask {
		public BannerRefreshTask(Context context) {
			super(context);
		}		

		@Override
		protected final void deliverBanners(List<Attachment> result) {
			super.deliverBanners(result);
			
				banners = result;
				// An empty delivery keeps the old index and currentBanner, and rotateBanner then
				// takes its empty-list branch.
				if (!banners.isEmpty()) {
					index = 0;
					currentBanner = banners.get(index);
					lastIndex = banners.size() - 1;
				}
		}
	}

	List<Attachment> banners = new ArrayList<Attachment>();

	long rotateIntervalMs = 3600000;

	/**
	 * Before any banner has arrived there is no link or image to send, only the action.
	 */
	final void sendBanner() {
		sendBroadcast(new Intent(BROADCAST)
				.setPackage(getPackageName())
				.putExtra(BannerIntent.ACTION, action)
				.putExtra(BannerIntent.URL, currentBanner == null ? null : currentBanner.getLink())
				.putExtra(BannerIntent.IMAGE, currentBanner == null ? null : currentBanner.getImage()));
	}

	public static final String BROADCAST = "com.dalnetix.bcc.es.services.local.BannersService.BROADCAST";

	static interface BannerIntent {
		final static String ACTION = "action";
		final static String URL = "url";
		final static String IMAGE = "image";
	}
}
