package com.dalnetix.bcc.es.services.local;

import java.util.TimerTask;

/**
 * Each tick (every second) of the banners timer: the banners are fetched at the first tick and
 * again every rotateIntervalMs, and the shown banner is rotated.
 */
final class BannerTimerTask extends TimerTask {

	private final BannersService service;
	/**
	 * False until the first tick, which then fetches whatever startTime holds.
	 */
	private boolean loaded;

	BannerTimerTask(BannersService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.currentTime = System.currentTimeMillis();
		if (!loaded || service.currentTime - service.startTime >= service.rotateIntervalMs) {
			loaded = true;
			// The interval restarts here, so the next fetch comes rotateIntervalMs after this one.
			service.startTime = service.currentTime;
			service.new BannerRefreshTask(service).execute();
		}
		// Rotates on every tick, including a tick that starts a fetch.
		BannersService.rotateBanner(service);
	}
}
