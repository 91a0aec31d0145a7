// Stand-in for Google Analytics v3's ExceptionReporter: sends an exception hit for an uncaught
// exception, then hands it on to the original handler.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

	private final Tracker tracker;
	private final Thread.UncaughtExceptionHandler originalHandler;

	/**
	 * Ignores serviceManager; the real one dispatches pending hits through it.
	 */
	public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
			Thread.UncaughtExceptionHandler originalHandler, Context context) {
		this.tracker = tracker;
		this.originalHandler = originalHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		if (tracker != null) {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "exception");
			hit.put("&exd", throwable.getClass().getSimpleName() + " (@" + thread.getName() + ")");
			hit.put("&exf", "1");
			tracker.send(hit);
		}
		if (originalHandler != null) {
			originalHandler.uncaughtException(thread, throwable);
		}
	}
}
