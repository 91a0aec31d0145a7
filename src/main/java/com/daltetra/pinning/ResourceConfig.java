/*
 * Reads typed values from the app's own resources by name, returning the caller's default when no
 * resource of that name and type exists in the app's package. getIdentifier returns 0 for a name
 * it cannot find, which is the test each getter uses.
 */
package com.daltetra.pinning;

import android.content.Context;

final public class ResourceConfig {

	// -------------------------------------------------------------
	// Resource getters.
	// -------------------------------------------------------------

	public static int getInt(Context context, String key, int defaultValue) {

		String pkg = context.getPackageName();
		int resId = context.getResources().getIdentifier(key, "integer", pkg);

		if (resId != 0) {
			// The lookup is by type too: a string resource named portHttp is not found here, so
			// the default is returned.
			return context.getResources().getInteger(resId);
		}
		else {
			return defaultValue;
		}
	}

	public static String getString(Context context, String key,
			String defaultValue) {

		String pkg = context.getPackageName();
		int resId = context.getResources()
				.getIdentifier(key, "string", pkg);

		if (resId != 0) {
			// Context.getString returns the value for the device's current configuration, such as
			// its locale.
			return context.getString(resId);
		}
		else {
			return defaultValue;
		}
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {

		String pkg = context.getPackageName();
		int resId = context.getResources().getIdentifier(key, "bool", pkg);

		if (resId != 0) {
			return context.getResources().getBoolean(resId);
		}
		else {
			return defaultValue;
		}
	}

}
