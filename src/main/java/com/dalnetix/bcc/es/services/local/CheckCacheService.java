/*
 * Runs a cache-check timer task at once and then every 900000 ms (15 minutes) while the service
 * lives, restarting the schedule on each start command and cancelling it in onDestroy.
 */
package com.dalnetix.bcc.es.services.local;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

public class CheckCacheService extends IntentService {
	
	private static String TAG = CheckCacheService.class.getName();

	public CheckCacheService() {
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
		// timerTask is first assigned in onStartCommand, so a start command must come before
		// onDestroy.
		timerTask.cancel();
		timer.purge();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
	
	@Override
	public void onStart(Intent intent, int startId){
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The earlier timer (from onCreate or an earlier start) stops, so that one check runs.
		timer.cancel();
		timer = new Timer();
		timerTask = new CacheCheckTask(this);
		timer.schedule(timerTask, 0, 900000);
		return Service.START_STICKY;
	}

}
