package com.dalnetix.bcc.es.services.local;

import java.util.TimerTask;

/**
 * Each second of a running ride: the time since this run of the service started, the ride's
 * elapsed time (earlier runs included) kept current, and the ride's figures broadcast.
 */
final class RideTickTask extends TimerTask {

	private final RunningRideService service;
	private final long startTimeMillis;

	RideTickTask(RunningRideService service, long startTimeMillis) {
		this.service = service;
		this.startTimeMillis = startTimeMillis;
	}

	@Override
	public void run() {
		// Counts only this run; e.g. started 5000 ms ago with totalTimeMillis 60000, the elapsed
		// time reads 65000.
		service.baseTimeMillis = System.currentTimeMillis() - startTimeMillis;
		service.rideSummary.setElapsed(service.totalTimeMillis + service.baseTimeMillis);
		// Broadcast after the update, so listeners see this second's figures.
		RunningRideService.broadcastStatus(service);
	}
}
