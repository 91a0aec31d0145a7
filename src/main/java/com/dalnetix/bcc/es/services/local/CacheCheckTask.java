package com.dalnetix.bcc.es.services.local;

import com.dalnetix.bcc.es.tasks.CacheSyncTask;

import java.util.TimerTask;

/**
 * Each tick of the cache check timer starts a sync of the cached services' dates.
 */
final class CacheCheckTask extends TimerTask {

	private final CheckCacheService service;

	CacheCheckTask(CheckCacheService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// A new CacheSyncTask is built on every tick, so each sync starts from a fresh task.
		new CacheSyncTask(service).execute();
	}
}
