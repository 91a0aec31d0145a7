// Stand-in for Google Analytics v3's GAServiceManager: keeps the dispatch period.
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static final GAServiceManager instance = new GAServiceManager();

	private int dispatchPeriod = 1800;

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
		// Only stored; nothing is dispatched on it.
		this.dispatchPeriod = seconds;
	}

	public int getLocalDispatchPeriod() {
		return dispatchPeriod;
	}
}
