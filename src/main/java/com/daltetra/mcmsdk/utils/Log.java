package com.daltetra.mcmsdk.utils;

/**
 * The SDK's logging: Android's log, written only in debug mode, and taking null messages.
 */
public final class Log {

	/**
	 * Public and changeable at run time; off by default, so nothing is written until it is set
	 * true.
	 */
	public static boolean DEBUG_MODE = false;

	private static final String TAG = "MCMSDK";

	public static void d(String tag, String msg) {
		if (DEBUG_MODE) {
			// String.valueOf turns a null message into "null".
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG_MODE) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG_MODE) {
			android.util.Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}
}
